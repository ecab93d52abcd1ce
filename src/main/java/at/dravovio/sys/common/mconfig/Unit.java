/*
 * Innermost level: a Unit holds keys and includes under a Set.
 */
package at.dravovio.sys.common.mconfig;

public interface Unit extends KeyParentPart {

	public Set getParent();
}

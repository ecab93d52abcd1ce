/*
 * Empty marker type that StructType implements and SviVariableDescription stores.
 */
package at.dravovio.sys.common.svi.desc;

public interface Type {
}

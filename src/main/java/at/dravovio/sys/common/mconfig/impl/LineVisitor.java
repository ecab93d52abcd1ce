/*
 * Callback that takes a Line and caller-supplied data and returns a boolean.
 */
package at.dravovio.sys.common.mconfig.impl;

interface LineVisitor {
	boolean visit(Line line, Object data);
}

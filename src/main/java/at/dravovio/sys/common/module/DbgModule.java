/*
 * Marker interface that extends SwModule and declares no members of its own.
 */
package at.dravovio.sys.common.module;

public interface DbgModule extends SwModule {

}

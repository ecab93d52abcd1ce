/*
 * Parent of include entries: adds includes by name and type, and looks them up filtered by CPU
 * info or CPU tag.
 */
package at.dravovio.sys.common.mconfig;

import at.dravovio.sys.common.net.FileProxy;

import java.io.IOException;

public interface IncludeParent {

	public void addInclude(String name, int type) throws NestedCpuTagException;
	
	/**
	 * Variant that also takes a FileProxy, so it can throw IOException as well.
	 */
	public void addInclude(String name, int type, FileProxy p)
		throws NestedCpuTagException,IOException;

	public Include[] getIncludes(String name, int type, final CpuTypeInfo cpuTypeInfo);

	public Include[] getIncludes(String name, int type, final CpuTag cpuTag);

	public Include getFirstInclude(String name, int type,
			final CpuTypeInfo cpuTypeInfo);

	public Include getFirstInclude(String name, int type,
			final CpuTag cpuTag);	
}

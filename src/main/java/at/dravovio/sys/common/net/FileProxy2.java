/*
 * Extends FileProxy with setters for a remote controller and a file cache.
 */
package at.dravovio.sys.common.net;

public interface FileProxy2 extends FileProxy {
	public void setM1RemoteController (M1RemoteController rc);
	public void setFileCache (FileCache fileCache);
}

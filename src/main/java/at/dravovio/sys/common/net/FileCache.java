package at.dravovio.sys.common.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * Caches file contents per path. An entry is valid only for the hash it was stored with.
 */
public interface FileCache {

	/**
	 * Get a stream for the file 
	 * @param path path of the file
	 * @param hash hash of the file
	 * @return the stream of the cached file
	 * @throws IOException
	 */
	public InputStream get (String path, long hash)
	throws IOException;
	
	/**
	 * Update the content of the cache
	 * @param path path of a file
	 * @param hash hash of the file
	 * @param data the new content of the file
	 */
	public void update (String path, long hash, byte [] data);
	
	/**
	 * Remove an element from cache
	 * @param path path of the file 
	 */
	public void remove (String path);
}

package at.dravovio.sys.common.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides access to a specified file.
 *
 */
public interface InputStreamProvider {
	/**
	 * Retrieves requested file.
	 */
	public InputStream getInputStream(String id) throws IOException;

	/**
	 * Releases any resources held by the provider.
	 */
	public void dispose() throws IOException;

}

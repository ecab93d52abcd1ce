package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Session mode of a VHD connection.
 */

public interface IVhdSessionMode {

    /**
     * @param out write the data in the VHD connection to an output stream.
     * @throws IOException If writing to the stream fails
     */
    public void writeTo(LeOutputStream out) throws IOException;

}

/*
 * Parses a file-system-root reply into a device count and the list of device names.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RfsGetFileSystemRootReply extends RpcReply {

    private int numberOfDevices;
    private String[] deviceNames;

    public RfsGetFileSystemRootReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    public int getNumberOfDevices() {
        return numberOfDevices;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    /**
     * Of the four header ints, only the device count is kept. The others are read to move the
     * stream past them.
     */
    protected void readReply(LeInputStream lin) throws IOException {
        numberOfDevices = lin.readLeInt();
        int ready = lin.readLeInt();
        int dataSize = lin.readLeInt();
        int padding = lin.readLeInt();

        // A negative count is rejected before any names are read. A count of zero yields an empty
        // array.
        if (numberOfDevices < 0) {
            throw new IOException("Invalid number of devices: " + numberOfDevices);
        }
        List names = new ArrayList();
        for (int i = 0; i < numberOfDevices; i++) {
            // Each name is read with the width-free readString, so each one ends wherever that
            // method decides.
            names.add(lin.readString());
        }
        // The raw list is copied into a String array sized to the number of names read.
        deviceNames = (String[]) names.toArray(new String[names.size()]);
    }
}

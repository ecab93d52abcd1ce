package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This is used to store local information about remote installed 
 * libraries.
 */
public class ResLibInfo {

    private String name;
    private int attribute;
    private InfoVersion version;

    /**
     * Constructor.
     */
    public ResLibInfo() {
        // The version object is created here, so readFrom can fill it and getVersion never sees
        // null.
        this.version = new InfoVersion();
    }

    /**
     * Parse data from "is"
     */
    public void readFrom(LeInputStream is) throws IOException {
        // The name is a fixed 16-byte field, then an int attribute, then the version block;
        // reading in any other order shifts the later fields.
        this.name = is.readString(16);
        this.attribute = is.readLeInt();
        this.version.readFrom(is);
    }

    public int getAttributes() {
        return attribute;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version.getVersionAsString();
    }

}

/*
 * Parses the reply to an info request. The reply gives a name, a description, version fields, a
 * state and a debug mode, which readReply reads in wire order. The three version numbers and the
 * version type are combined into an InfoVersion, which getVersionCode formats as a string.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class SmiGetInfoReply extends RpcReply {
	private String name;
    private String description;
    private int versionType;
    private InfoVersion infoVersion;
    private int state;
    private int debugMode;

    public SmiGetInfoReply(LeInputStream in) throws IOException
    {
        super(in);
    }

    public String getName()
    {
        return this.name;
    }

    public String getDescription()
    {
        return this.description;
    }

    public int getVersionType()
    {
        return this.versionType;
    }

    public String getVersionCode()
    {
        return this.infoVersion.getVersionAsString();
    }

    public int getState()
    {
        return state;
    }

    public int getDebugMode()
    {
        return debugMode;
    }

    /**
     * The read order must match the sender's layout exactly: name (length 12), description (length
     * 80), then six little-endian ints. These are version type, major, minor, build, state and
     * debug mode.
     */
    protected void readReply(LeInputStream in) throws IOException
    {
        this.name = in.readString(12);
        this.description = in.readString(80);
        this.versionType = in.readLeInt();
        int versionMajor = in.readLeInt();
        int versionMinor = in.readLeInt();
        int versionBuild = in.readLeInt();
        // versionType is kept as its own field and also passed to InfoVersion.
        infoVersion = new InfoVersion(versionMajor, versionMinor, versionBuild, versionType);

        state = in.readLeInt();
        debugMode = in.readLeInt();
    }
}

/*
 * Parses one driver entry from the stream and exposes it through getters: a name, a nested version
 * record and three integer fields. readFrom must run before the getters return anything but
 * defaults.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class InfoDrvInfo {
    private String name;
    private InfoVersion version = new InfoVersion();
    private int type;
    private int size;
    private int state;
    
    public InfoDrvInfo() {
        super();
    }
    
    /**
     * The version object created with the field is filled in place between the name and the type,
     * so getVersion always returns that same instance.
     */
    public void readFrom(LeInputStream in) throws IOException {
        name = in.readString(16);
        version.readFrom(in);
        type = in.readLeInt();
        size = in.readLeInt();
        state = in.readLeInt();
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public InfoVersion getVersion() {
        return version;
    }
}

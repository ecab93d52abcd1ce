/*
 * Holds an immutable three-part version number whose values are set once in the constructor and
 * read through getters; a failed version query is reported as (0,0,0).
 */
package at.dravovio.sys.common.net;

/**
 * POJO for saving the current msys version.
 */
public class MsysVersion {
    private long majorVersion;
    private long minorVersion;
    private long microVersion;

    /**
     * Values are stored as given, with no range or ordering check.
     */
    public MsysVersion(long majorVersion, long minorVersion, long microVersion){
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.microVersion = microVersion;
    }

    public long getMajorVersion() {
        return majorVersion;
    }

    public long getMinorVersion() {
        return minorVersion;
    }

    public long getMicroVersion() {
        return microVersion;
    }
}

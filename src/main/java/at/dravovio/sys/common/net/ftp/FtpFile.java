package at.dravovio.sys.common.net.ftp;

/**
 * One entry of a directory listing.
 */
public class FtpFile {

    private int type;
    private String raw;
    private String name;
    private long size;
    private boolean isDir;
    private String modTime;
    /**
     * The constructor leaves permissions and owner out; they stay null until their setters run.
     * The other fields are stored as passed, without checks.
     */
    private String permissions;
    private String owner;

    /**
     * @param type listing type
     * @param raw the raw listing line
     * @param name file name
     * @param size file size in bytes
     * @param isDir true for a directory
     * @param modTime modification time as text
     */
    public FtpFile(int type, String raw, String name, long size, boolean isDir, String modTime) {
        this.type = type;
        this.raw = raw;
        this.name = name;
        this.size = size;
        this.isDir = isDir;
        this.modTime = modTime;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}

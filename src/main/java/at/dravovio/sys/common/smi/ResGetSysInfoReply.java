/*
 * Decodes a fixed-layout system information block. readReply reads, in order, six unsigned ints, a
 * 12-character CPU serial, two version triples each followed by a type value, a 24-character
 * application name, security and login ints, and a time value, then skips reserved space. Each
 * value lands in its own field and has a getter, and isLoginRequired turns the stored int into a
 * boolean. The read order is the wire layout, so reordering any step misaligns every later field.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Calendar;

/**
 * This class is used to get core/system information essentially
 * about the Central Processor Unit.
 */
public class ResGetSysInfoReply extends RpcReply {

    private long cpuSwitch;
    private long procNum;
    private long restartCount;
    /**
     * Read as an unsigned int into a long so that no value comes out negative; the address is not
     * split into parts here.
     */
    private long ipAddr;
    private long cpuType;
    private long cpuVariant;
    private String cpuSerial;
    /**
     * readReply gives it exactly three elements, and the getter returns this very array, so
     * callers can change the stored version.
     */
    private long[] mCoreVersion;
    private long mCoreVersionType;
    private long[] mSysVersion;
    private long mSysVersionType;
    private String appName;
    private long securityLevel;
    private long loginRequired;
    private Calendar rtcTime;

    /**
     * Constructor
     */
    public ResGetSysInfoReply(LeInputStream is) throws IOException {
        super(is);
    }

    /**
     * cpu switch
     */
    public long getCpuSwitch() {
        return cpuSwitch;
    }

    /**
     * processor number
     */
    public long getProcessorNumber() {
        return procNum;
    }

    /**
     * restart counter
     */
    public long getRestartCount() {
        return restartCount;
    }

    /**
     * an IP address
     */
    public long getIpAddress() {
        return ipAddr;
    }

    /**
     * cpu type id
     */
    public long getCpuType() {
        return cpuType;
    }

    /**
     * cpu type variant
     */
    public long getCpuVariant() {
        return cpuVariant;
    }

    /**
     * cpu serial number
     */
    public String getCpuSerial() {
        return cpuSerial;
    }

    /**
     * mcore version array of three integer
     */
    public long[] getMCoreVersion() {
        return mCoreVersion;
    }

    /**
     * mcore version type
     */
    public long getMCoreVersionType() {
        return mCoreVersionType;
    }

    /**
     * system version array of three integer
     */
    public long[] getMSysVersion() {
        return mSysVersion;
    }

    /**
     * system version type
     */
    public long getMSysVersionType() {
        return mSysVersionType;
    }

    /**
     * application name
     */
    public String getApplication() {
        return appName;
    }

    /**
     * security level
     */
    public long getSecurityLevel() {
        return securityLevel;
    }

    /**
     * is a login required?
     */
    public boolean isLoginRequired() {
        // Any non-zero stored value counts as true, e.g. 2 gives true, and only 0 gives false.
        return loginRequired != 0 ? true : false;
    }

    /**
     * current rtc time
     */
    public Calendar getRtcTime() {
        return rtcTime;
    }

    /**
     * Read from stream
     */
    protected void readReply(LeInputStream is) throws IOException {
        // Both arrays are created before any read so that the indexed assignments below each have
        // three slots.
        mCoreVersion = new long[3];
        mSysVersion =
          new long[3];

        cpuSwitch =
          is.readLeUnsignedInt();
        procNum =
          is.readLeUnsignedInt();
        restartCount =
          is.readLeUnsignedInt();
        ipAddr =
          is.readLeUnsignedInt();
        cpuType =
          is.readLeUnsignedInt();
        cpuVariant =
          is.readLeUnsignedInt();
        cpuSerial =
          is.readString(12);
        mCoreVersion[0] =
          is.readLeUnsignedInt();
        mCoreVersion[1] =
          is.readLeUnsignedInt();
        mCoreVersion[2] =
          is.readLeUnsignedInt();
        mCoreVersionType =
          is.readLeUnsignedInt();
        mSysVersion[0] =
          is.readLeUnsignedInt();
        mSysVersion[1] =
          is.readLeUnsignedInt();
        mSysVersion[2] =
          is.readLeUnsignedInt();
        mSysVersionType =
          is.readLeUnsignedInt();
        appName =
          is.readString(24);
        securityLevel =
          is.readLeUnsignedInt();
        loginRequired =
          is.readLeUnsignedInt();
        // After the time value, 80 reserved bytes (20 times 4) are skipped so the stream ends up
        // past the whole block.
        rtcTime =
          is.readTM();

        // skip reserved
        is.skip(20 * 4L);
    }
}

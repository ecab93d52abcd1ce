/*
 * Describes a user as a name plus a bitmask of rights. The class supplies the bit constants, their
 * one-letter codes and a test for any matching bit. It also derives an int password hash from an
 * MD5 digest.
 */
package at.dravovio.sys.common.smi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SlcUser
{
    /**
     * Each group except NONE and ALL is a single bit, so groups can be combined with bitwise OR
     * into one rights mask.
     */
    public static      int USER_GROUP_NONE      = 0x00000000;
    public static      int USER_GROUP_ANY       = 0x00000001;
    public static      int USER_GROUP_FWUPDATE  = 0x00000002;
    public static      int USER_GROUP_NEWPROG   = 0x00000004;
    public static      int USER_GROUP_LOG       = 0x00000008;
    public static      int USER_GROUP_DBG       = 0x00000010;
    public static      int USER_GROUP_LINKMOD   = 0x00000020;
    public static      int USER_GROUP_USERCFG   = 0x00000040;
    /**
     * This is the top bit, so as a Java int this constant is negative.
     */
    public static      int USER_GROUP_RUNIN     = 0x80000000;
    public static      int USER_GROUP_ALL       = 0xffffffff;

    /**
     * One-letter codes for the groups. Nothing in this class maps between these letters and the
     * bit values.
     */
    public static final String USER_GROUP_FWUPDATE_STR  = "U";
    public static final String USER_GROUP_NEWPROG_STR   = "P";
    public static final String USER_GROUP_LOG_STR       = "L";
    public static final String USER_GROUP_DBG_STR       = "D";
    public static final String USER_GROUP_LINKMOD_STR   = "A";
    public static final String USER_GROUP_USERCFG_STR   = "C";
    public static final String USER_GROUP_RUNIN_STR     = "R";

    private String userName;
    private int userRights;

    public SlcUser(
    final String userName,
    final int userRights)
    {
        super();
        this.userName = userName;
        this.userRights = userRights;
    }

    public String getName()
    {
        return this.userName;
    }

    public int getRights()
    {
        return this.userRights;
    }

    /**
     * Returns true when at least one bit of the argument is also set in the user's rights. For
     * example, with rights 0x08 (LOG), hasRight(0x0A) is true because the mask shares bit 0x08.
     * hasRight(USER_GROUP_NONE) is always false.
     */
    public boolean hasRight(final int right)
    {
        return ((this.userRights & right) != 0);
    }

    /**
     * Hashes a fixed prefix followed by str, encoded with the platform default charset, and
     * returns -1 when MD5 is not available.
     */
    public static int generatePasswordHash(final String str)
    {
        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            return -1;
        }
        final byte r[] = md.digest(new StringBuffer().append("Hello from Anton + Berta! ;-)").append(str).toString().getBytes());

        // Packs digest bytes 0, 3, 5 and 7 into one int, with byte 0 most significant. The masks
        // are needed because each byte is sign-extended. For example, r[7] = (byte)0x9C widens to
        // 0xFFFFFF9C, and & 0xff reduces it to 0x9C.
        return (r[0] << 24 & 0xff000000) | (r[3] << 16 & 0x00ff0000) | (r[5] << 8 & 0x0000ff00) | (r[7] & 0x000000ff);
    }
}

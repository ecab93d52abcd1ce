/*
 * Named integer procedure codes for SMI remote calls, held as constants in an interface so other
 * classes can implement or import it and use the names.
 */
package at.dravovio.sys.common.util;

public interface ISmiRpcCodes {

    public static final int SMI_PROC_NULL = 0;

    public static final int SMI_PROC_INIT = 2;

    public static final int SMI_PROC_DEINIT = 4;

    public static final int SMI_PROC_RESET = 6;

    public static final int SMI_PROC_NEWCFG = 8;

    public static final int SMI_PROC_GETINFO = 10;

    public static final int SMI_PROC_GETCFGAPPLET = 12;

    public static final int SMI_PROC_ENDOFINIT = 14;

    public static final int SMI_PROC_SETDBG = 16;

    public static final int SMI_PROC_STOP = 18;

    public static final int SMI_PROC_RUN = 20;

    /**
     * Every code defined here is even, and the values jump from 20 straight to 92.
     */
    public static final int SMI_PROC_ALIVE = 92;

    public static final int SMI_PROC_XLOGIN = 94;

    public static final int SMI_PROC_XLOGOUT = 96;

    public static final int SMI_PROC_NULL2 = 98;
}

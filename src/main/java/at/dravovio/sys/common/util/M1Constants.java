/*
 * Fixed name and buffer lengths, protocol selectors, release stages and card-type codes used for
 * M1 communication, gathered as interface constants.
 */
package at.dravovio.sys.common.util;

/**
 * M1Constants contains environment constants for M1 communication.
 */
public interface M1Constants {

    /**
     * Each _A length in this file equals its plain length plus one, rounded up to a multiple of
     * four: 8 gives 12, 14 gives 16, 79 gives 80 and 255 gives 256.
     */
    public static final int M_MODNAMELEN = 8;
    
    public static final int M_MODNAMELEN_A = 12;
    
    public static final int M_PATHLEN_A = 84;
    
    public static final int M_UNAMELEN_A = 20;
    
    public static final int M_SYMBLEN_A = 260;
    
    public static final int EHD_DATALEN = 80;
    
    public static final int EHD_LNAMELEN = 20;
    
    public static final int EHD_LNAMELEN_A = 24;
    
    public static final int M_PWORDLEN = 16;

    public static final int SMI_TCPBUFLEN = 4096;

    public static final int SMI_UDPBUFLEN = 2048;

    public static final int SMI_RPC_MSG_LEN = 80;

    public static final int SVI_ADDR_LEN = 64;

    /**
     * Legt die maximale Länge von Multisvi Puffern fest.
     */
    public static final int SVI_MULTIBLKLEN = 1900;

    public static final int M_APPNAMELEN_A = 24;

    public static final int SMI_DESCLEN = 79;

    public static final int SMI_DESCLEN_A = 80;

    public static final int M_BOOT_LEN1 = 20;

    public static final int M_BOOT_LEN2 = 30;

    public static final int M_BOOT_LEN3 = 80;

    public static final int M_FILENAMELEN = 12;

    public static final int M_FILENAMELEN_A = 16;

    public static final int M_TSKNAMELEN = 14;

    public static final int M_TSKNAMELEN_A = 16;

    public static final int M_CARDNAMELEN = 20;

    public static final int M_CARDNAMELEN_A = 24;

    /**
     * Three release-stage values, numbered 1 to 3 in the order alpha, beta, release.
     */
    public static final int M_VER_ALPHA = 1;

    public static final int M_VER_BETA = 2;

    public static final int M_VER_RELEASE = 3;

    public static final int M_XFILENAMELEN = 255;

    public static final int M_XFILENAMELEN_A = 256;

    public static final int SYS_P_UDP = 1;

    public static final int SYS_P_TCP = 2;

    public static final int SYS_P_TCPSTREAM = 3;

    public static final int MAX_BKPTS = 32;

    public static final int CTYPE_UNDEF = 0;

    /**
     * A flag bit above the plain card-type numbers, which run from 0 to 5.
     */
    public static final int CTYPEALL_IMAGE = 0x1000;

    public static final int CTYPE_MCORE = 1;

    /**
     * Each _ALL value is its card type ORed with the image flag, e.g. 1 | 0x1000 = 0x1001; masking
     * with 0x1000 tests the flag, and clearing that bit gives back the card type.
     */
    public static final int CTYPE_MCORE_ALL = (CTYPE_MCORE | CTYPEALL_IMAGE);

    public static final int CTYPE_MCORE_EX = 2;

    public static final int CTYPE_MXCCORE = 3;

    public static final int CTYPE_MXCCORE_ALL = (CTYPE_MXCCORE | CTYPEALL_IMAGE);

    public static final int CTYPE_MPCORE = 4;

    public static final int CTYPE_MPCORE_ALL = (CTYPE_MPCORE | CTYPEALL_IMAGE);

    public static final int CTYPE_TCORE = 5;

    public static final int CTYPE_TCORE_ALL = (CTYPE_TCORE | CTYPEALL_IMAGE);
}

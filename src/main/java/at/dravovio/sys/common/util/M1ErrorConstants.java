/*
 * Bit layout and values of the 32-bit error codes used in M1 communication. A code splits into a
 * sign bit, a 12-bit source field in bits 16 to 27 and a 16-bit type in the low bits. The M_ES and
 * M_ESPC constants are values for the source field. The M_E constants other than M_E_OK are
 * complete codes with the sign bit set and a zero source field. M1ErrorTextProvider applies the
 * same masks when it turns a code into text.
 */
package at.dravovio.sys.common.util;

/**
 * M1ErrorConstants contains the error constants for M1 communication.
 */
public interface M1ErrorConstants {

    /**
     * As an int this is Integer.MIN_VALUE, so any code with this bit set, including each M_E
     * constant below except M_E_OK, is negative.
     */
    public static final int M_E_SIGN = 0x80000000;

    /**
     * Selects bits 0 to 15; for M_E_NOMEM, 0x80000123 & 0xFFFF gives type 0x123.
     */
    public static final int M_E_TYPEMSK = 0x0000FFFF;

    /**
     * Selects bits 16 to 27; the top four bits, the sign among them, fall outside it, so
     * 0x80000123 & 0x0FFF0000 is 0.
     */
    public static final int M_E_SRCMSK = 0x0FFF0000;

    /**
     * Zero has neither the sign bit nor any field set.
     */
    public static final int M_E_OK = 0;

    /**
     * Source values sit above bit 16, so M_ES_SMI shifted right by 16 is source number 2.
     */
    public static final int M_ES_SVI = 0x00010000;

    public static final int M_ES_SMI = 0x00020000;

    public static final int M_ES_RES = 0x00030000;

    public static final int M_ES_MIO = 0x00040000;

    public static final int M_ES_VHD = 0x00050000;

    public static final int M_ES_INF = 0x00060000;

    public static final int M_ES_PLC = 0x00070000;

    public static final int M_ES_MOD = 0x00080000;

    public static final int M_ES_CAN = 0x00090000;

    public static final int M_ES_PF = 0x000A0000;

    /**
     * The plain source numbers run from 1 to 0xA, jump to 0xF here, then continue from 0x10 to
     * 0x16.
     */
    public static final int M_ES_SYS = 0x000F0000;

    /**
     * The first source that needs the fifth source bit: 0x00100000 >> 16 = 0x10.
     */
    public static final int M_ES_CORE = 0x00100000;

    public static final int M_ES_EHD = 0x00110000;

    public static final int M_ES_PB = 0x00120000;

    public static final int M_ES_DBG = 0x00130000;

    public static final int M_ES_DN = 0x00140000;

    public static final int M_ES_RFS = 0x00150000;

    public static final int M_ES_SLC = 0x00160000;

    /**
     * These sources also set bit 24, so after masking and shifting they give the numbers 0x101 to
     * 0x108, still inside the 12-bit field.
     */
    public static final int M_ESPC_TDLL = 0x01010000;

    public static final int M_ESPC_PLCCOM = 0x01020000;

    public static final int M_ESPC_TCONF = 0x01030000;

    public static final int M_ESPC_PLCHWM = 0x01040000;

    public static final int M_ESPC_TVIEW = 0x01050000;

    public static final int M_ESPC_MMAN = 0x01060000;

    public static final int M_ESPC_MPLC = 0x01070000;

    public static final int M_ESPC_MIF = 0x01080000;

    /**
     * Each complete code is M_E_SIGN plus a type, e.g. 0x80000000 + 0x100 = 0x80000100; this first
     * group covers types 0x100 to 0x106.
     */
    public static final int M_E_FAILED = 0x80000100;

    public static final int M_E_BADPROG = 0x80000101;

    public static final int M_E_BADPROC = 0x80000102;

    public static final int M_E_BADARGS = 0x80000103;

    public static final int M_E_BADRPC = 0x80000104;

    public static final int M_E_BADAUTH = 0x80000105;

    public static final int M_E_BADVERS = 0x80000106;

    /**
     * Types resume at 0x110, and nothing is defined between 0x106 and 0x110; this run ends at
     * 0x118.
     */
    public static final int M_E_PARM = 0x80000110;

    public static final int M_E_NOFILE = 0x80000111;

    public static final int M_E_FILEBIG = 0x80000112;

    public static final int M_E_FILEEMPTY = 0x80000113;

    public static final int M_E_NOSEC = 0x80000114;

    public static final int M_E_NOGRP = 0x80000115;

    public static final int M_E_NOKEY = 0x80000116;

    public static final int M_E_ENDFILE = 0x80000117;

    public static final int M_E_NOSEMA = 0x80000118;

    /**
     * The type numbers jump from 0x118 to 0x121, then run without a gap up to 0x13E.
     */
    public static final int M_E_SMODE = 0x80000121;

    public static final int M_E_INSTALL = 0x80000122;

    public static final int M_E_NOMEM = 0x80000123;

    public static final int M_E_NOTSUPP = 0x80000124;

    public static final int M_E_NOMODNBR = 0x80000125;

    /**
     * Three numbered timeout codes, separate from the plain M_E_TIMEOUT of type 0x192 further
     * down.
     */
    public static final int M_E_TIMEOUT1 = 0x80000126;

    public static final int M_E_TIMEOUT2 = 0x80000127;

    public static final int M_E_TIMEOUT3 = 0x80000128;

    /**
     * Three numbered codes with the consecutive types 0x129 to 0x12B.
     */
    public static final int M_E_NOMOD1 = 0x80000129;

    public static final int M_E_NOMOD2 = 0x8000012A;

    public static final int M_E_NOMOD3 = 0x8000012B;

    public static final int M_E_NODELTSK = 0x8000012C;

    public static final int M_E_NOVXWOBJ = 0x8000012D;

    public static final int M_E_NOOBJ = 0x8000012E;

    /**
     * A type with hex letters is looked up in lower case, so 0x12F becomes the key "12f_desc".
     */
    public static final int M_E_BADINDEX = 0x8000012F;

    public static final int M_E_BADADDR = 0x80000130;

    public static final int M_E_USERID = 0x80000131;

    public static final int M_E_LISTID = 0x80000132;

    public static final int M_E_DUPUSER = 0x80000133;

    public static final int M_E_NBELEM = 0x80000134;

    public static final int M_E_CBACK = 0x80000135;

    public static final int M_E_BADELEM = 0x80000136;

    public static final int M_E_BADNAME = 0x80000137;

    public static final int M_E_CARDNB = 0x80000138;

    public static final int M_E_DRVID = 0x80000139;

    public static final int M_E_DUPRES = 0x8000013A;

    public static final int M_E_FULL = 0x8000013B;

    public static final int M_E_NOLIC = 0x8000013C;

    public static final int M_E_NOLICEXP = 0x8000013D;

    public static final int M_E_WRONGVERS = 0x8000013E;

    /**
     * The type numbers jump from 0x13E to 0x141 here.
     */
    public static final int M_E_NOWRITE = 0x80000141;

    public static final int M_E_BADREAD = 0x80000142;

    public static final int M_E_BADWRITE = 0x80000143;

    public static final int M_E_BADSEEK = 0x80000144;

    public static final int M_E_BADCHECK = 0x80000145;

    public static final int M_E_BADVXWLD = 0x80000146;

    public static final int M_E_BADMEMLD = 0x80000147;

    public static final int M_E_NOLIBREG = 0x80000148;

    public static final int M_E_EMPTY = 0x80000149;

    public static final int M_E_BADMODE = 0x8000014A;

    public static final int M_E_BADOBJ = 0x8000014B;

    public static final int M_E_LOCKED = 0x8000014C;

    public static final int M_E_BADIPADDR = 0x8000014D;

    public static final int M_E_NOENTRY = 0x8000014E;

    public static final int M_E_NOREG = 0x8000014F;

    public static final int M_E_BADINIT = 0x80000150;

    public static final int M_E_DEVFULL = 0x80000151;

    public static final int M_E_BADCOPY = 0x80000152;

    public static final int M_E_NOGLOBMEM = 0x80000153;

    public static final int M_E_NOAPPMEM = 0x80000154;

    /**
     * Type 0x155 is not assigned; the codes go from 0x154 straight to 0x156.
     */
    public static final int M_E_SYSTEM1 = 0x80000156;

    public static final int M_E_BADROUTE = 0x80000157;

    public static final int M_E_BADLOGIN = 0x80000158;

    public static final int M_E_NOSIODEV = 0x80000159;

    public static final int M_E_BADSIODEV = 0x8000015A;

    public static final int M_E_DEVINUSE = 0x8000015B;

    public static final int M_E_DEVMISS = 0x8000015C;

    public static final int M_E_NOMODEM = 0x8000015D;

    public static final int M_E_NOUNIT = 0x8000015E;

    public static final int M_E_BADMODEM = 0x8000015F;

    public static final int M_E_BADPPP1 = 0x80000160;

    public static final int M_E_BADPPP2 = 0x80000161;

    public static final int M_E_BADSLIP = 0x80000162;

    public static final int M_E_BADPROTO = 0x80000163;

    public static final int M_E_LNAMEMISS = 0x80000164;

    public static final int M_E_BADHOST = 0x80000165;

    public static final int M_E_NOHOST = 0x80000166;

    public static final int M_E_BADGATE = 0x80000167;

    public static final int M_E_NOGATE = 0x80000168;

    public static final int M_E_BADMOUNT = 0x80000169;

    /**
     * The names run on, but the value jumps from 0x169 to 0x170, leaving 0x16A to 0x16F unused;
     * from here the types continue without a gap up to 0x1AE.
     */
    public static final int M_E_BADUMOUNT = 0x80000170;

    public static final int M_E_NODELSYS = 0x80000171;

    public static final int M_E_BADPATH = 0x80000172;

    public static final int M_E_NOSYS1 = 0x80000173;

    public static final int M_E_NOSYS2 = 0x80000174;

    public static final int M_E_NOFTP = 0x80000175;

    public static final int M_E_IPINUSE = 0x80000176;

    public static final int M_E_NOLOGIN = 0x80000177;

    public static final int M_E_NOMCONF = 0x80000178;

    public static final int M_E_UPDATE = 0x80000179;

    public static final int M_E_BADFPROG = 0x8000017A;

    public static final int M_E_BADVERIFY = 0x8000017B;

    public static final int M_E_BADRANGE = 0x8000017C;

    public static final int M_E_BADCPU = 0x8000017D;

    public static final int M_E_OLDADDR = 0x8000017E;

    public static final int M_E_NOBLOCKDEV = 0x8000017F;

    public static final int M_E_BADFORMAT = 0x80000180;

    public static final int M_E_BADREOPEN = 0x80000181;

    public static final int M_E_BADDOSINI = 0x80000182;

    public static final int M_E_BADBOOTSEC = 0x80000183;

    public static final int M_E_NOFORMAT = 0x80000184;

    /**
     * Three numbered old-version codes with the types 0x185 to 0x187.
     */
    public static final int M_E_OLDVERS1 = 0x80000185;

    public static final int M_E_OLDVERS2 = 0x80000186;

    public static final int M_E_OLDVERS3 = 0x80000187;

    public static final int M_E_BADLOGDEV = 0x80000188;

    public static final int M_E_BADMEMINIT = 0x80000189;

    public static final int M_E_BADPNCINIT = 0x8000018A;

    public static final int M_E_BADWDGINIT = 0x8000018B;

    public static final int M_E_NOERRTOL = 0x8000018C;

    public static final int M_E_BADTCKRATE = 0x8000018D;

    public static final int M_E_BADSPAWN = 0x8000018E;

    public static final int M_E_WDOGON = 0x8000018F;

    public static final int M_E_INVSTATE = 0x80000190;

    public static final int M_E_NODE = 0x80000191;

    public static final int M_E_TIMEOUT = 0x80000192;

    public static final int M_E_SWREBOOT = 0x80000193;

    public static final int M_E_WDGREBOOT = 0x80000194;

    public static final int M_E_NOONLINE = 0x80000195;

    public static final int M_E_DRVMISS = 0x80000196;

    public static final int M_E_BADDRV = 0x80000197;

    public static final int M_E_BADSLOT = 0x80000198;

    public static final int M_E_BELOWMIN = 0x80000199;

    public static final int M_E_ABOVEMAX = 0x8000019A;

    public static final int M_E_STATMISS = 0x8000019B;

    public static final int M_E_BADSESS = 0x8000019C;

    public static final int M_E_BADUSER = 0x8000019D;

    public static final int M_E_NOPWORD = 0x8000019E;

    public static final int M_E_BADPWORD = 0x8000019F;

    public static final int M_E_BADTIME = 0x800001A0;

    public static final int M_E_NOTASK = 0x800001A1;

    public static final int M_E_NODEBUG = 0x800001A2;

    public static final int M_E_NOATTACH = 0x800001A3;

    public static final int M_E_NOBKPT = 0x800001A4;

    public static final int M_E_NOSYM = 0x800001A5;

    public static final int M_E_TSKMISS = 0x800001A6;

    public static final int M_E_NOSSTEP = 0x800001A7;

    public static final int M_E_HAVECBACK = 0x800001A8;

    public static final int M_E_NOCBACK = 0x800001A9;

    public static final int M_E_HAVEBKPT = 0x800001AA;

    public static final int M_E_ALLBKPT = 0x800001AB;

    public static final int M_E_VARINUSE = 0x800001AC;

    public static final int M_E_MBTRANS = 0x800001AD;

    public static final int M_E_NOBUFF = 0x800001AE;

    /**
     * Type 0x1AF is skipped, and the codes resume at 0x1B0.
     */
    public static final int M_E_WEAKPWR = 0x800001B0;

    public static final int M_E_BADCONFIG = 0x800001B1;

    public static final int M_E_BADFWARE = 0x800001B2;

    public static final int M_E_DOWNGRADE = 0x800001B3;

    public static final int M_E_MODMISS = 0x800001B4;

    public static final int M_E_TNETINUSE = 0x800001B5;

    public static final int M_E_NOSHELL = 0x800001B6;

    public static final int M_E_BADSNTP = 0x800001B7;

    public static final int M_E_NOAPP = 0x800001B8;

    /**
     * After 0x1B8 the types resume at 0x1C0, leaving 0x1B9 to 0x1BF unused.
     */
    public static final int M_E_NETNB = 0x800001C0;

    public static final int M_E_NODEID = 0x800001C1;

    public static final int M_E_DSIZE = 0x800001C2;

    public static final int M_E_CMDTAG = 0x800001C3;

    public static final int M_E_CMDARG = 0x800001C4;

    public static final int M_E_QUEUEFULL = 0x800001C5;

    /**
     * The highest type defined here is 0x1C6.
     */
    public static final int M_E_IOBUSFAIL = 0x800001C6;
}

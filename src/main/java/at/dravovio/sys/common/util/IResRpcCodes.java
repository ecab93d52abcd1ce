/*
 * Procedure numbers for the resource-management RPC interface, grouped by area: modules, memory,
 * I/O channels, libraries, licenses, application and system. Every value is even, and each
 * ...INFOLST call is two above its single-item ...INFO counterpart, so a new procedure should keep
 * numbers unique and even.
 */
package at.dravovio.sys.common.util;

public interface IResRpcCodes {
  // Resource management Procedure
  // Module Procedures
  public static final int RES_PROC_MODINFO      = 104;
  public static final int RES_PROC_MODINFOLST   = 106;
  public static final int RES_PROC_MODALLOC     = 108;
  public static final int RES_PROC_MODFREE      = 110;
  public static final int RES_PROC_MODNB        = 112;
  public static final int RES_PROC_MODUSER      = 114;
  /**
   * Its reply carries the memory type, memory organisation and module state fields that
   * ConversionUtils turns into text.
   */
  public static final int RES_PROC_MODXINFO     = 116;
  public static final int RES_PROC_MODXINFOLST  = 118;
  public static final int RES_PROC_MODCHILDLST  = 120;
  public static final int RES_PROC_MODTASKLST   = 122;
  // Heap and Partition Management Procedures
  public static final int RES_PROC_MEMINFO      = 144;
  public static final int RES_PROC_MEMINFOLST   = 146;
  // IOC Management Procedures
  public static final int RES_PROC_IOCDINFO     = 184;
  /**
   * The reply to RES_PROC_IOCDINFO above carries the ioc_type field that
   * ConversionUtils.convertMioType decodes.
   */
  public static final int RES_PROC_IOCDINFOLST  = 186;
  public static final int RES_PROC_IOCHINFO     = 188;
  public static final int RES_PROC_IOCHINFOLST  = 190;
  public static final int RES_PROC_IOALLOC      = 192;
  public static final int RES_PROC_IOFREE       = 194;
  public static final int RES_PROC_IOUSER       = 196;
  // File Management Procedures
  public static final int RES_PROC_LIBINFO      = 224;
  public static final int RES_PROC_LIBINFOLST   = 226;
  // License Management Procedures
  public static final int RES_PROC_LIC_GET      = 240;
  public static final int RES_PROC_LIC_FREE     = 242;
  public static final int RES_PROC_LICINFO      = 244;
  public static final int RES_PROC_LICINFOLST   = 246;
  public static final int RES_PROC_LICUSER      = 248;
  // Application Management Procedures
  public static final int RES_PROC_APPINFO      = 280;
  // System Management Procedures
  public static final int RES_PROC_SYSINFO      = 282;
  public static final int RES_PROC_LOGIN        = 284;
  public static final int RES_PROC_LOGOUT       = 286;
  public static final int RES_PROC_CLNTREBOOT   = 288;
  public static final int RES_PROC_XLOGIN       = 290;
  public static final int RES_PROC_XLOGOUT      = 292;
  public static final int RES_PROC_REMUSER      = 294;

  public static final int RES_PROC_EXTPING      = 320;
  public static final int RES_PROC_SETIP        = 322;
  /**
   * DHCPTargetNameResolver sends its name lookup as procedure 326, two above this one, written as
   * a literal.
   */
  public static final int RES_PROC_FLASHLED     = 324;
}

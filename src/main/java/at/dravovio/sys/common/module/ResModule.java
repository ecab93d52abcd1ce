package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.ResExtPingReply;
import at.dravovio.sys.common.smi.ResGetIOChannelInfoReply;
import at.dravovio.sys.common.smi.ResGetIOUserListReply;
import at.dravovio.sys.common.smi.ResGetMemInfo64Reply;
import at.dravovio.sys.common.smi.ResGetMemInfoReply;
import at.dravovio.sys.common.smi.ResGetModInfoCall;
import at.dravovio.sys.common.smi.ResGetModInfoLstReply;
import at.dravovio.sys.common.smi.ResGetModInfoReply;
import at.dravovio.sys.common.smi.ResGetModNbCall;
import at.dravovio.sys.common.smi.ResGetModNbReply;
import at.dravovio.sys.common.smi.ResGetSysInfoReply;
import at.dravovio.sys.common.smi.ResLoginCall;
import at.dravovio.sys.common.smi.ResLoginReply;
import at.dravovio.sys.common.smi.ResLogoutCall;
import at.dravovio.sys.common.smi.ResNameToIPReply;
import at.dravovio.sys.common.smi.ResXLoginCall;
import at.dravovio.sys.common.smi.ResXLoginReply;
import at.dravovio.sys.common.smi.ResXLogoutCall;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

/**
 * This interface describes the access to the RES module of a target device.
 */
public interface ResModule extends SwModule {

  /** the UDP port number on which the resource manager is listening */
  public static final int RES_UDPPORTNB = 3000;

  /** the program number of the resource manager */
  public static final int RES_PROGNB = 0x20001000;

  /** the maximum length of a module name (without the terminating '\0') */
  public static final int RES_MNAMELEN = 20;

  /**
   * the maximum length of a module name including alias (without the
   * terminating '\0')
   */
  public static final int RES_MNAMELEN_A = RES_MNAMELEN + 4;

  /** the state of a module in state 'running' */
  public static final int RES_S_RUN = 1;

  /** the state of a module in state 'error' */
  public static final int RES_S_ERROR = 2;

  /** the state of a module in state 'stop' */
  public static final int RES_S_STOP = 3;

  /** the state of a module in state 'init' */
  public static final int RES_S_INIT = 4;

  /** the state of a module in state 'deinit' */
  public static final int RES_S_DEINIT = 5;

  /** the state of a module in state 'eoi' */
  public static final int RES_S_EOI = 6;

  /** the state of a module in state 'reset' */
  public static final int RES_S_RESET = 7;

  /** the attributes for system modules */
  public static final int RES_SYS_ATTRIB = 0;

  /** the attributes for VxWorks modules */
  public static final int RES_VXW_ATTRIB = 1;

  /** the attributes for M1 libraries */
  public static final int RES_LIB_ATTRIB = 2;

  /** the attributes for M1 modules (tasks) */
  public static final int RES_PLC_ATTRIB = 4;

  /** the attributes for M1 modules (JVMs) */
  public static final int RES_JAVA_ATTRIB = 8;

  /** the attributes for servers */
  public static final int RES_SRV_ATTRIB = 0x00010000;

  /**
   * whoIs lookup: try to translate host name before determining whether it is
   * an IP address or not
   */
  public static final int RES_RT_AUTO = 1;

  /** lookup via IP address */
  public static final int RES_RT_IP = 2;

  /** lookup modules via broadcast */
  public static final int RES_RT_BROADCAST = 3;

  /** this is the version of the representation and protocol of the AddrRes type */
  public static final int PROT_VERS = 3;

  /**
   * in the mapping list the LibRes and TskRes are listed (normal mode,
   * default)
   */
  public static final int RES_RM_NORMAL = 0;

  /**
   * in the mapping list the LibRes and TskRes in workspace are listed
   */
  public static final int RES_RM_ALLAPP = 1;

  /** in the mapping list the TskRes in project are listed */
  public static final int RES_RM_PLCAPP = 2;

  /** filter type: equal */
  public static final int RES_FT_EQU = 1;

  /** filter type: not equal */
  public static final int RES_FT_NOTEQU = 2;

  /** IP filter */
  public static final int RES_IP_FILTER = -1;

  /** map status from file to RES */
  public static final int RES_MO_FILE = 1;

  /** map status from RES to file */
  public static final int RES_MO_MEM = 2;

  /** unknown memory type */
  public static final int RES_MT_UNKNOWN = 0;

  /** DRAM memory */
  public static final int RES_MT_DRAM = 1;

  /** local, static RAM memory */
  public static final int RES_MT_SRAM = 2;

  /** FLASH memory */
  public static final int RES_MT_FLASH = 3;

  /** local hard disk */
  public static final int RES_MT_HD = 4;

  /** floppy disk */
  public static final int RES_MT_FD = 5;

  /** remote FTP host */
  public static final int RES_MT_FTP_HOST = 6;

  /** remote NFS host */
  public static final int RES_MT_NFS_HOST = 7;

  /** CompactFlash card */
  public static final int RES_MT_CFCARD = 8;

  /** removable USB block device */
  public static final int RES_MT_USBBLK = 9;

  /**
   * Logs in a connected client. If the client has logged in several times then
   * the communication is shut down when the client logout is called equally
   * often as login has been called.
   * 
   * @throws IOException
   */
  public ResLoginReply login(ResLoginCall loginCall) throws IOException;

  /**
   * logout a logged in client
   * 
   * @throws IOException
   */
  public RpcReply logout(ResLogoutCall logoutCall) throws IOException;

  /**
   * Extended login of a client.
   */
  public ResXLoginReply extLogin(ResXLoginCall extLoginCall) throws IOException;

  /**
   * logout a client that has been logged in with extLogin
   */
  public RpcReply extlogout(ResXLogoutCall extLogoutCall) throws IOException;

  /**
   * Returns the number of modules known to the RES of the target
   */
  public ResGetModNbReply getModNb(ResGetModNbCall call) throws IOException;

  /**
   * Provide information about a given module
   * 
   * @throws IOException
   */
  public ResGetModInfoReply getModInfo(ResGetModInfoCall getModInfoCall)
      throws IOException;

  /**
   * Returns the info for all known modules.
   */
  public ResGetModInfoLstReply getModInfoList() throws IOException;

  /**
   * Returns the system information entry for the given key.
   */
  public ResGetSysInfoReply getSysInfo(String key) throws IOException;

  /**
   * This method constructs a list of the available software modules on M1
   * targets.
   * 
   * @return a vector with elements of type {@link SwModule}
   * @throws IOException
   * @throws M1Exception
   */
  public Vector getSwModules() throws IOException, M1Exception;

  /**
   * Change the IP address of a M1 device (the LAN interface)
   */
  public RpcReply setIpAddress(InetAddress ipAddress) throws IOException;

  /**
   * Change IP and net mask addresses of M1
   */
  public RpcReply setIpAddress(InetAddress ipAddress, InetAddress netMask)
      throws IOException;

  /**
   * Get information on DRAM/Flash memory
   */
  public ResGetMemInfoReply getMemInfo(String volume) throws IOException;

  /**
   * Get information on DRAM/Flash memory
   */
  public ResGetMemInfo64Reply getMemInfo64(String volume) throws IOException;

  /**
   * This is convenient method for getMemInfo for all known memories
   * 
   * @return the elements of the vector have type ResGetMemInfoReply
   */
  public Vector getMemInfoList() throws IOException;

  /**
   * This is convenient method for getMemInfo64 for all known memories
   * 
   * @return the elements of the vector have type ResGetMemInfo64Reply
   */
  public Vector getMemInfoList64() throws IOException;

  /**
   * Gets information about a channel of a unit.
   */
  public ResGetIOChannelInfoReply getIOChannelInfo(int unitNb, int channelNo)
      throws IOException;

  /**
   * Gets information about all channels of a unit.
   * 
   * @return the elements of the vector have type
   *         {@link ResGetIOChannelInfoReply}
   */
  public Vector getIOChannelInfoList(int unitNb) throws IOException;

  /**
   * Returns the list of all SMI modules linked to the RES.
   */
  public Vector getLibInfoList() throws IOException;

  /**
   * Returns the list of all users of an IO channel. The users are tasks,
   * threads or groups of threads.
   */
  public ResGetIOUserListReply getIOUserList(int unitNb, int channelNo)
      throws IOException;

  /**
   * Sends a ping to a given target device via UDP.
   * 
   * @see #extPing()
   * @see #extPingAsBroadcast()
   */
  public ResExtPingReply extPing() throws IOException;

  /**
   * Sends a ping to target devices via UDP broadcast.
   * 
   * @see #extPing()
   * @see #flashLedAsBroadcast(String)
   * @see #nameToIP(String)
   */
  public ResExtPingReply extPingAsBroadcast() throws IOException;

  /**
   * Causes the front leds to flash.
   */
  public RpcReply flashLed() throws IOException;

  /**
   * A broadcast address can be specified as parameter, e.g “10.11.25.255“, but
   * only this M1 will flash the led(s).
   * 
   * @param broadcastAddress
   *          the broadcast address to use
   */
  public RpcReply flashLedAsBroadcast(String broadcastAddress)
      throws IOException;

  /**
   * resolve a given host name to an IP address
   */
  public ResNameToIPReply nameToIP(String hostname) throws IOException;

}

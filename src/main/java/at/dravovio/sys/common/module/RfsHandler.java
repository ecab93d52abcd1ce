package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.RfsCloseReply;
import at.dravovio.sys.common.smi.RfsCopyReply;
import at.dravovio.sys.common.smi.RfsCreateReply;
import at.dravovio.sys.common.smi.RfsGetFileAttributesReply;
import at.dravovio.sys.common.smi.RfsGetFileStateInfoReply;
import at.dravovio.sys.common.smi.RfsGetFileSystemRootReply;
import at.dravovio.sys.common.smi.RfsListDirCall;
import at.dravovio.sys.common.smi.RfsListDirReply;
import at.dravovio.sys.common.smi.RfsMakeDirReply;
import at.dravovio.sys.common.smi.RfsOpenReply;
import at.dravovio.sys.common.smi.RfsReadReply;
import at.dravovio.sys.common.smi.RfsRemoveDirReply;
import at.dravovio.sys.common.smi.RfsRemoveReply;
import at.dravovio.sys.common.smi.RfsRenameReply;
import at.dravovio.sys.common.smi.RfsSetModTimeReply;
import at.dravovio.sys.common.smi.RfsWriteReply;
import at.dravovio.sys.common.smi.RpcCall;
import at.dravovio.sys.common.smi.RpcReplyException;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Client side of the RFS module on a target. Each call builds a request with the procedure number
 * passed to newCall, sends it on the shared client connection with that connection's timeout, and
 * wraps the raw reply stream in the matching reply type. Replies are returned without checking
 * their return code, so callers must check it themselves.
 */
class RfsHandler extends SwModuleHandler implements RfsModule {

  /**
   * The maximum number of directory entries requested per list call.
   */
  private static final int MAX_NUMBER_OF_LIST_ITEMS = 10;

  /**
   * Registers this handler under the module name "RFS" with version 2 of the program interface.
   */
  public RfsHandler(M1Target target) throws IOException {
    super(target, "RFS", 2);
  }

  //
  // public methods
  //

  /**
   * This call is used to get informations about a file (or directory).
   *
   * @param path
   *          name of file or directory
   */
  public RfsGetFileAttributesReply getFileAttributes(String path)
      throws IOException {
    // The string length is sent with one extra byte for the terminating '\0' on the target, so
    // "/cfc0" (5 chars) is announced as 6. The length must be written before the dummy values and
    // the string itself, because the target reads a fixed header first.
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(100);
    out.writeLeInt(path.length() + 1);
    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);
    // here the real parameter data
    out.writeString(path);
    // Blocks until the reply arrives or the connection's timeout expires.
    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsGetFileAttributesReply(in);
  }

  /**
   * This call is used to set the modification date of a file (or directory).
   *
   * @param path
   *          name of file or directory
   * @param atime
   *          access time/date
   * @param mtime
   *          modification time
   */
  public RfsSetModTimeReply setModificationTime(String path, Calendar atime,
      Calendar mtime) throws IOException {
    ClientConnection cc = getClientConnection();
    // The two times are written in TM form between the length field and the path. This call,
    // unlike the others, has no dummy words.
    LeOutputStream out = cc.newCall(102);
    out.writeLeInt(path.length() + 1);
    out.writeTM(atime);
    out.writeTM(mtime);
    out.writeString(path);
    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsSetModTimeReply(in);
  }

  /**
   * This call retrieves the file system root path on the target device.
   */
  public RfsGetFileSystemRootReply getFileSystemRoot() throws IOException {
    ClientConnection cc = getClientConnection();
    // The request carries no real parameters, only the two placeholder words.
    LeOutputStream out = cc.newCall(104);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsGetFileSystemRootReply(in);
  }

  /**
   * This call is used to open a file.
   *
   * @param path
   *          name of the file to open
   * @param mode
   *          specifies the mode in which the file should be opened (e.g.
   *          RfsModule.RFS_READ_ONLY...)
   */
  public RfsOpenReply openFile(String path, int mode) throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(106);

    out.writeLeInt(path.length() + 1);
    // The mode is one of the RFS_* combinations from RfsModule, passed through unchanged.
    out.writeLeInt(mode);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    // here the real parameter data
    out.writeString(path);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsOpenReply(in);
  }

  /**
   * This call is used to close a file.
   *
   * @param desc
   *          file descriptor of the file (retrieved e.g. from rfsOpen call)
   */
  public RfsCloseReply closeFile(int desc) throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(108);
    // The descriptor is the one the target returned from openFile or createFile. It is sent
    // unchecked.
    out.writeLeInt(desc);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsCloseReply(in);
  }

  /**
   * This call can be used to read from a file.
   *
   * @param desc
   *          file descriptor of the file to read (retrieved e.g. from rfsOpen
   *          call)
   * @param offset
   *          offset specifies the position in the file from where to read
   * @param length
   *          specifies the number of bytes to read
   */
  public RfsReadReply readFile(int desc, int offset, int length)
      throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(110);
    // Offset and length are 32-bit values, so one read cannot address beyond the int range. The
    // number of bytes actually returned is carried in the reply.
    out.writeLeInt(desc);
    out.writeLeInt(offset);
    out.writeLeInt(length);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsReadReply(in);
  }

  /**
   * This call can be used to write to a file.
   *
   * @param desc
   *          file descriptor of the file to write (retrieved e.g. from rfsOpen
   *          call)
   * @param offset
   *          offset specifies the position in the file from where to start
   *          writing
   * @param length
   *          specifies the number of bytes to write
   * @param data
   *          the data to write
   */
  public RfsWriteReply writeFile(int desc, int offset, int length, byte[] data)
      throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(112);
    out.writeLeInt(desc);
    out.writeLeInt(offset);
    // The length field is sent as given; only the first length bytes of data follow the header,
    // so the target reads exactly as many bytes as the field says.
    out.writeLeInt(length);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    // Raw bytes come last, after the fixed header.
    out.write(data, 0, length);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsWriteReply(in);
  }

  /**
   * This call can be used to create a file.
   *
   * @param path
   *          name of the file to create
   * @param mode
   *          specifies the POSIX mode in which the file should be created
   */
  public RfsCreateReply createFile(String path, int mode) throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(114);
    out.writeLeInt(path.length() + 1);
    // Here mode is a POSIX permission set built from the S_I* bits in RfsModule, not an RFS_* open
    // mode.
    out.writeLeInt(mode);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    // here the real parameter data
    out.writeString(path);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsCreateReply(in);
  }

  /**
   * This call can be used to remove a file.
   *
   * @param path
   *          name of the file to delete
   */
  public RfsRemoveReply removeFile(String path) throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(116);
    out.writeLeInt(path.length() + 1);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    // here the real parameter data
    out.writeString(path);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsRemoveReply(in);
  }

  /**
   * This call is used to rename a file.
   *
   * @param oldName
   *          old name of the file
   * @param newName
   *          new name of the file
   */
  public RfsRenameReply rename(String oldName, String newName)
      throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(118);
    // Both length fields precede both strings. The strings must follow in the same order as their
    // lengths: old name, then new name.
    out.writeLeInt(oldName.length() + 1);
    out.writeLeInt(newName.length() + 1);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    // here the real parameter data
    out.writeString(oldName);
    out.writeString(newName);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsRenameReply(in);
  }

  /**
   * This call can be used to create a directory.
   *
   * @param path
   *          name of the directory to create
   */
  public RfsMakeDirReply makeDirectory(String path) throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(120);
    out.writeLeInt(path.length() + 1);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    // here the real parameter data
    out.writeString(path);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsMakeDirReply(in);
  }

  /**
   * This call can be used to remove a directory.
   *
   * @param path
   *          name of the directory to delete
   */
  public RfsRemoveDirReply removeDirectory(String path) throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(122);
    out.writeLeInt(path.length() + 1);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    // here the real parameter data
    out.writeString(path);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsRemoveDirReply(in);
  }

  /**
   * This call lets you list a directory. To obtain the list of the whole
   * directory the rfsListDir call may have to be called several times.
   *
   * @param path
   *          specifies the path for which to list the directory content
   * @return a vector with the directory entries
   */
  public Vector listDirectory(String path) throws IOException {
    // Serialized on the handler so that paging requests for two listings cannot interleave on the
    // shared connection.
    synchronized (this) {
      Vector results = new Vector();
      int offset = 0;

      ClientConnection cc = getClientConnection();

      RfsListDirReply reply;
      do {
        // Asks for at most MAX_NUMBER_OF_LIST_ITEMS entries starting at offset. A directory with
        // 25 entries takes three calls, at offsets 0, 10 and 20.
        RpcCall call = new RfsListDirCall(offset, MAX_NUMBER_OF_LIST_ITEMS,
            path);
        LeInputStream in = cc.sendCall(call.getProcNumber(), call, cc
            .getTimeout());

        reply = new RfsListDirReply(in);
        try {
          // If any page fails, the loop stops and the entries gathered so far are returned without
          // an exception. A failure on the first page yields an empty vector.
          reply.checkRetCode();
        }
        catch (RpcReplyException e) {
          // return the entries collected so far
          break;
        }
        List entries = reply.getEntries();
        results.addAll(entries);
        // The offset advances by the number of entries actually received rather than by the page
        // size, so short pages do not skip entries.
        offset += entries.size();
      }
      while (!reply.isEndOfDir());

      return results;
    }
  }

  /**
   * This call is used to copy a file.
   *
   * @param src
   *          source file
   * @param dst
   *          destination file
   */
  public RfsCopyReply copyFile(String src, String dst) throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(126);
    // Source and destination lengths are sent in the same order as the strings that follow.
    out.writeLeInt(src.length() + 1);
    out.writeLeInt(dst.length() + 1);

    // next 2 dummy values due to missing support in RPC library
    out.writeLeInt(0);
    out.writeLeInt(0);

    // here the real parameter data
    out.writeString(src);
    out.writeString(dst);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsCopyReply(in);
  }

  /**
   * This call is used to get informations about a file (or directory).
   *
   * @param mask
   *          mask for valid information
   * @param path
   *          name of file or directory
   */
  public RfsGetFileStateInfoReply getFileStateInfo(int mask, String path)
      throws IOException {
    ClientConnection cc = getClientConnection();
    LeOutputStream out = cc.newCall(128);
    out.writeLeInt(path.length() + 1);
    // The mask selects which fields of the state information the target fills in.
    out.writeLeInt(mask);

    // next 4 dummy values due to missing support in RPC library
    for (int j = 0; j < 4; j++)
      out.writeLeInt(0);

    // here the real parameter data
    out.writeString(path);

    LeInputStream in = cc.sendCall(cc.getTimeout());
    return new RfsGetFileStateInfoReply(in);
  }

}

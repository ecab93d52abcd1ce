package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.RfsCloseReply;
import at.dravovio.sys.common.smi.RfsCopyReply;
import at.dravovio.sys.common.smi.RfsCreateReply;
import at.dravovio.sys.common.smi.RfsGetFileAttributesReply;
import at.dravovio.sys.common.smi.RfsGetFileStateInfoReply;
import at.dravovio.sys.common.smi.RfsGetFileSystemRootReply;
import at.dravovio.sys.common.smi.RfsMakeDirReply;
import at.dravovio.sys.common.smi.RfsOpenReply;
import at.dravovio.sys.common.smi.RfsReadReply;
import at.dravovio.sys.common.smi.RfsRemoveDirReply;
import at.dravovio.sys.common.smi.RfsRemoveReply;
import at.dravovio.sys.common.smi.RfsRenameReply;
import at.dravovio.sys.common.smi.RfsSetModTimeReply;
import at.dravovio.sys.common.smi.RfsWriteReply;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

/**
 * Remote file system service of a target. It defines mode and flag constants shared with the
 * target, along with the file and directory operations.
 */
public interface RfsModule extends SwModule {

  /**
   * The file type lives in the top four bits. Mask with S_IFMT and compare the result against one
   * type value, because the type values share bits. For example, S_IFLNK 0xA000 contains the bit
   * of S_IFREG 0x8000.
   */
  public final static int S_IFMT = 0xf000;
  public final static int S_IFIFO = 0x1000;
  public final static int S_IFCHR = 0x2000;
  public final static int S_IFDIR = 0x4000;
  public final static int S_IFBLK = 0x6000;
  public final static int S_IFREG = 0x8000;
  public final static int S_IFLNK = 0xA000;
  public final static int S_IFSOCK = 0xC000;
  /**
   * The permission bits follow POSIX: user, group and other each take three bits. S_IRWXU 0x01C0
   * is 0x0100|0x0080|0x0040.
   */
  public final static int S_ISUID = 0x0800;
  public final static int S_ISGID = 0x0400;
  public final static int S_IRUSR = 0x0100;
  public final static int S_IWUSR = 0x0080;
  public final static int S_IXUSR = 0x0040;
  public final static int S_IRWXU = 0x01C0;
  public final static int S_IRGRP = 0x0020;
  public final static int S_IWGRP = 0x0010;
  public final static int S_IXGRP = 0x0008;
  public final static int S_IRWXG = 0x0038;
  public final static int S_IROTH = 0x0004;
  public final static int S_IWOTH = 0x0002;
  public final static int S_IXOTH = 0x0001;
  public final static int S_IRWXO = 0x0007;

  // please note that these are not real bit masks, they are bit
  // combinations.
  public final static int RFS_READ_ONLY = 0x0000;
  /**
   * The access modes are an enumeration in the low bits rather than flags. RFS_READ_ONLY is 0, so
   * it cannot be tested with '&'. Compare the low bits for equality instead.
   */
  public final static int RFS_WRITE_ONLY = 0x0001;
  public final static int RFS_READ_WRITE = 0x0002;
  /**
   * RFS_CREATE and RFS_OVERWRITE are separate bits that can be OR-ed with one access mode, for
   * example RFS_WRITE_ONLY | RFS_CREATE = 0x0201.
   */
  public final static int RFS_CREATE = 0x0200;
  /**
   * A DOS attribute bit, not an open mode. It is tested against attribute values, not combined
   * with the RFS_* modes.
   */
  public final static int DOS_ATTR_DIRECTORY = 0x10;
  public final static int RFS_OVERWRITE = 0x0400;

  /**
   * This call is used to get informations about a file (or directory).
   *
   * @param path
   *          name of file or directory
   */
  public RfsGetFileAttributesReply getFileAttributes(String path)
      throws IOException;

  /**
   * This call retrieves the file system root path on the target device.
   */
  public RfsGetFileSystemRootReply getFileSystemRoot() throws IOException;

  /**
   * This call is used to set the modification date of a file (or directory).
   *
   * @param path
   *          name of file or directory
   * @param accessTime
   *          access time/date
   * @param modTime
   *          modification time
   */
  public RfsSetModTimeReply setModificationTime(String path,
      Calendar accessTime, Calendar modTime) throws IOException;

  /**
   * This call is used to open a file.
   *
   * @param path
   *          name of the file to open
   * @param mode
   *          specifies the mode in which the file should be opened (e.g.
   *          RfsModule.RFS_READ_ONLY...)
   */
  public RfsOpenReply openFile(String path, int mode) throws IOException;

  /**
   * This call is used to close a file.
   *
   * @param fileDescriptor
   *          file descriptor of the file (retrieved e.g. from rfsOpen call)
   */
  public RfsCloseReply closeFile(int fileDescriptor) throws IOException;

  /**
   * This call can be used to read from a file.
   *
   * @param fileDescriptor
   *          file descriptor of the file to read (retrieved e.g. from rfsOpen
   *          call)
   * @param offset
   *          offset specifies the position in the file from where to read
   * @param length
   *          specifies the number of bytes to read
   */
  public RfsReadReply readFile(int fileDescriptor, int offset, int length)
      throws IOException;

  /**
   * This call can be used to write to a file.
   *
   * @param fileDescriptor
   *          file descriptor of the file to write (retrieved e.g. from rfsOpen
   *          call)
   * @param offset
   *          offset specifies the position in the file from where to start
   *          writing
   * @param length
   *          specifies the number of bytes to write
   * @param writeData
   *          the data to write
   */
  public RfsWriteReply writeFile(int fileDescriptor, int offset, int length,
      byte[] writeData) throws IOException;

  /**
   * This call can be used to create a file.
   *
   * @param path
   *          name of the file to create
   * @param mode
   *          specifies the POSIX mode in which the file should be created
   */
  public RfsCreateReply createFile(String path, int mode) throws IOException;

  /**
   * This call can be used to remove a file.
   *
   * @param path
   *          name of the file to delete
   */
  public RfsRemoveReply removeFile(String path) throws IOException;

  /**
   * This call is used to rename a file.
   *
   * @param old
   *          name of the file
   * @param newName
   *          new name of the file
   */
  public RfsRenameReply rename(String old, String newName) throws IOException;

  /**
   * This call can be used to create a directory.
   *
   * @param path
   *          name of the directory to create
   */
  public RfsMakeDirReply makeDirectory(String path) throws IOException;

  /**
   * This call can be used to remove a directory.
   *
   * @param path
   *          name of the directory to delete
   */
  public RfsRemoveDirReply removeDirectory(String path) throws IOException;

  /**
   * This call lets you list a directory. To obtain the list of the whole
   * directory the rfsListDir call may have to be called several times.
   *
   * @param path
   *          specifies the path for which to list the directory content
   * @return a vector with the directory entries
   */
  public Vector listDirectory(String path) throws IOException;

  /**
   * This call is used to copy a file.
   *
   * @param source
   *          source file
   * @param destination
   *          destination file
   */
  public RfsCopyReply copyFile(String source, String destination)
      throws IOException;

  /**
   * This call is used to get informations about a file (or directory).
   *
   * @param mask
   *          mask for valid information
   * @param path
   *          name of file or directory
   */
  public RfsGetFileStateInfoReply getFileStateInfo(int mask, String path)
      throws IOException;
}

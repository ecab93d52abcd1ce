/*
 * Supplies a local RfsModule that sits on LocalSwModuleHandler under the fixed module name "RFS"
 * with protocol version 2. Building one runs the base constructor's resource-module query, so
 * construction can fail with IOException. After that, no file operation touches the target: every
 * RfsModule method here returns null, including listDirectory, so callers need a null check before
 * reading any reply.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.M1Target;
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

class LocalRfsHandler extends LocalSwModuleHandler implements RfsModule {

    /**
     * The target must be able to create a resource module, because the base constructor asks it
     * for a module number and port before this object is usable.
     */
    public LocalRfsHandler(M1Target target) throws IOException {
        super(target, "RFS", 2);
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#getFileAttributes(java.lang.String)
     */
    public RfsGetFileAttributesReply getFileAttributes(String fileName)
            throws IOException {
        // No lookup is made for fileName, and the null result carries no return code, so success
        // and failure cannot be told apart from it.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#getFileSystemRoot()
     */
    public RfsGetFileSystemRootReply getFileSystemRoot() throws IOException {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#setModificationTime(java.lang.String,
     *      java.util.Calendar, java.util.Calendar)
     */
    public RfsSetModTimeReply setModificationTime(String fileName,
            Calendar modTime, Calendar accTime) throws IOException {
        // Neither Calendar argument is read, so null values are accepted here without error.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#openFile(java.lang.String,
     *      int)
     */
    public RfsOpenReply openFile(String filePath, int flags)
            throws IOException {
        // The flags value is not checked and no handle is allocated, so there is nothing to pass
        // on to readFile, writeFile or closeFile.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#closeFile(int)
     */
    public RfsCloseReply closeFile(int handle) throws IOException {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#readFile(int, int, int)
     */
    public RfsReadReply readFile(int fdescr, int nrOfBytes, int offset)
            throws IOException {
        // fdescr, nrOfBytes and offset are not range-checked; negative or oversize values give the
        // same null result.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#writeFile(int, int, int,
     *      byte[])
     */
    public RfsWriteReply writeFile(int fdescr, int nrOfBytes, int offset,
            byte[] content) throws IOException {
        // The content array is not read, so its length need not match nrOfBytes.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#createFile(java.lang.String,
     *      int)
     */
    public RfsCreateReply createFile(String fileName, int mode)
            throws IOException {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#removeFile(java.lang.String)
     */
    public RfsRemoveReply removeFile(String fileName) throws IOException {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#rename(java.lang.String,
     *      java.lang.String)
     */
    public RfsRenameReply rename(String fromFileName, String toFileName)
            throws IOException {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#makeDirectory(java.lang.String)
     */
    public RfsMakeDirReply makeDirectory(String fileName) throws IOException {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#removeDirectory(java.lang.String)
     */
    public RfsRemoveDirReply removeDirectory(String fileName)
            throws IOException {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#listDirectory(java.lang.String)
     */
    public Vector listDirectory(String fileName) throws IOException {
        // Unlike the base class's getVariables, which hands back an empty Vector, this yields
        // null, so iterating the result directly throws NullPointerException.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#getFileStateInfo(int,
     *      java.lang.String)
     */
    public RfsGetFileStateInfoReply getFileStateInfo(int openMode,
            String fileName) throws IOException {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.RfsModule#copyFile(java.lang.String,
     *      java.lang.String)
     */
    public RfsCopyReply copyFile(String fromFileName, String toFileName)
            throws IOException {
        // Neither path is read; copying a file onto itself or from a missing source gives the same
        // null as any other call.
        return null;
    }

}

/*
 * Turns each SlcModule operation into one remote procedure call on the client connection inherited
 * from SwModuleHandler. Every method follows the same steps: fetch the connection, open a request
 * with newCall and a SLC_PROC_* code, write the request fields in a fixed order, pass a timeout to
 * sendCall, and give the returned input stream to the matching Slc*Reply constructor, which reads
 * the answer. The class declares no fields, so nothing is carried from one call to the next.
 * Request fields with no meaning for a call are filled with SPARE, which is 0. Only getCardNumber
 * works without the connection; it parses the module name instead.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.SlcAssignModulesReply;
import at.dravovio.sys.common.smi.SlcChangePwdReply;
import at.dravovio.sys.common.smi.SlcCreateUserReply;
import at.dravovio.sys.common.smi.SlcDownloadBinaryReply;
import at.dravovio.sys.common.smi.SlcDownloadProgramReply;
import at.dravovio.sys.common.smi.SlcEraseProgramReply;
import at.dravovio.sys.common.smi.SlcGetActUserReply;
import at.dravovio.sys.common.smi.SlcGetConfiguredModulesReply;
import at.dravovio.sys.common.smi.SlcGetErrorCodeReply;
import at.dravovio.sys.common.smi.SlcGetLinkedModulesReply;
import at.dravovio.sys.common.smi.SlcGetLogbookEntryReply;
import at.dravovio.sys.common.smi.SlcGetLogbookSizeReply;
import at.dravovio.sys.common.smi.SlcGetModesReply;
import at.dravovio.sys.common.smi.SlcGetStatusReply;
import at.dravovio.sys.common.smi.SlcGetTaskTimesReply;
import at.dravovio.sys.common.smi.SlcGetUniqueIdReply;
import at.dravovio.sys.common.smi.SlcGetUserListReply;
import at.dravovio.sys.common.smi.SlcRecvBinaryReply;
import at.dravovio.sys.common.smi.SlcRecvConsoleMessageReply;
import at.dravovio.sys.common.smi.SlcRemoveUserReply;
import at.dravovio.sys.common.smi.SlcResetLogbookReply;
import at.dravovio.sys.common.smi.SlcSendBinaryReply;
import at.dravovio.sys.common.smi.SlcSendCommandReply;
import at.dravovio.sys.common.smi.SlcSendConsoleCommandReply;
import at.dravovio.sys.common.smi.SlcSendRecvBinaryReply;
import at.dravovio.sys.common.smi.SlcStartReply;
import at.dravovio.sys.common.smi.SlcStopReply;
import at.dravovio.sys.common.smi.SlcUploadBinaryReply;
import at.dravovio.sys.common.smi.SlcUserLoginReply;
import at.dravovio.sys.common.smi.SlcUserLogoutReply;

import java.io.IOException;

class SlcHandler extends SwModuleHandler implements SlcModule
{
    public SlcHandler(M1Target hd, String deviceName) throws IOException
    {
        super(hd, deviceName, 2);
    }

    /**
     * {@inheritDoc}
     */
    public int getCardNumber()
    {
        // Takes everything after the first three characters of the name as a decimal integer, so a
        // name "abc12" gives 12. A name shorter than three characters throws
        // StringIndexOutOfBoundsException. A remainder that is empty or not an integer throws
        // NumberFormatException.
        return Integer.parseInt(getName().substring(3));
    }

    /**
     * {@inheritDoc}
     */
    public SlcSendCommandReply sendCommand(int SLCNum, int fctCode)
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_SENDCMD);
        // SLCNum is narrowed to a short, so only its low 16 bits are sent: 65537 goes out as 1 and
        // 40000 as -25536.
        s.writeLeShort((short) SLCNum);
        // Fields are written back to back with no tags, so the order and kind of each write define
        // the request layout. Dropping or reordering even a spare write would shift every field
        // after it.
        s.writeLeShort((short) SPARE);
        s.writeLeInt(fctCode);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        // This call waits for the connection's own timeout. Only downloadProgram, downloadBinary,
        // uploadBinary and eraseProgram add extra time.
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcSendCommandReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcSendBinaryReply sendBinary(int SLCNum, int fctCode, byte[] data)
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_SENDBIN);
        s.writeLeShort((short) SLCNum);
        s.writeLeShort((short) SPARE);
        s.writeLeInt(fctCode);
        // The byte count goes into the header ahead of the payload. A null data array throws
        // NullPointerException at this point.
        s.writeLeInt(data.length);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        // The payload comes after the three spare ints, and its size always equals the count
        // written above because both come from the same array.
        s.write(data);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcSendBinaryReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcRecvBinaryReply recvBinary(int SLCNum, int fctCode, int length)
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_RECVBIN);
        s.writeLeShort((short) SLCNum);
        s.writeLeShort((short) SPARE);
        s.writeLeInt(fctCode);
        // The requested byte count is sent to the device, and the same variable is given to
        // SlcRecvBinaryReply. The request and the parsing of its answer therefore always use one
        // length.
        s.writeLeInt(length);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcRecvBinaryReply(is, length);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetStatusReply getStatus() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_GETSTATUS);
        // Calls without arguments still send three spare ints as their request body. Only these
        // spare fields follow the procedure code.
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcGetStatusReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcSendRecvBinaryReply sendRecvBinary(int SLCNum, int fctCode,
            byte[] sendData, int maxRecvLength) throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_SENDRECVBIN);
        s.writeLeShort((short) SLCNum);
        s.writeLeShort((short) SPARE);
        s.writeLeInt(fctCode);
        s.writeLeInt(sendData.length);
        // The header carries the send length first and then the maximum receive length.
        // maxRecvLength is also handed to SlcSendRecvBinaryReply when the answer is read.
        s.writeLeInt(maxRecvLength);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        // The send payload is written only after all header and spare fields, the same way
        // sendBinary does it.
        s.write(sendData);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcSendRecvBinaryReply(is, maxRecvLength);
    }

    /**
     * {@inheritDoc}
     */
    public SlcSendConsoleCommandReply sendConsoleCommand(int timeout,
            String conCmdString) throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_SENDCONSCMD);
        // This timeout travels inside the request. It is separate from the connection timeout
        // given to sendCall below, which does not grow with it.
        s.writeLeInt(timeout);
        // The declared length is one more than the character count, so "help" gives 5. A null
        // command string throws NullPointerException here.
        s.writeLeInt(conCmdString.length() + 1);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        // The command text is written last, after the spare fields, so the length field precedes
        // it in the request.
        s.writeString(conCmdString);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcSendConsoleCommandReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcRecvConsoleMessageReply recvConsoleMessage(int timeout)
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_RECVCONS);
        s.writeLeInt(timeout);
        // After the timeout comes a short spare field and then three int spares. This layout
        // differs from sendConsoleCommand, which uses only int fields, and each write must stay as
        // it is to keep the request shape.
        s.writeLeShort((short) SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcRecvConsoleMessageReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetUniqueIdReply getUniqueID() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_GETUID);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcGetUniqueIdReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcDownloadProgramReply downloadProgram(String fileName)
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn
                .newCall(SLC_PROC_DOWNLOADNEWPROG);
        s.writeLeInt(SPARE); // unused
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        // The file name follows the three spare ints. It uses the plain writeString form, not the
        // 32-width form used for user names and passwords.
        s.writeString(fileName);
        // 5000 is added to the connection timeout for this call. downloadBinary adds 20000,
        // uploadBinary and eraseProgram add 1000, and every other method uses the plain connection
        // timeout.
        LeInputStream is = conn.sendCall(conn.getTimeout() + 5000);

        return new SlcDownloadProgramReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetConfiguredModulesReply getConfiguredModules()
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn
                .newCall(SLC_PROC_GETCFGMODULES);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcGetConfiguredModulesReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetLinkedModulesReply getLinkedModules() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn
                .newCall(SLC_PROC_GETLKDMODULES);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcGetLinkedModulesReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcAssignModulesReply assignModules(int bitsSlotsToAssign)
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn
                .newCall(SLC_PROC_ASSIGNMODULES);
        // The slot mask is sent unchanged as a single int, ahead of the three spare fields.
        s.writeLeInt(bitsSlotsToAssign);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcAssignModulesReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcDownloadBinaryReply downloadBinary(String fileName)
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn
                .newCall(SLC_PROC_DOWNLOADBINARY);
        s.writeLeInt(SPARE); // unused
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeString(fileName);
        // This is the largest extra wait of any call here, 20000 on top of the connection timeout.
        // The request carries only spare fields and the file name.
        LeInputStream is = conn.sendCall(conn.getTimeout() + 20000);
        return new SlcDownloadBinaryReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcUploadBinaryReply uploadBinary(String fileName)
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn
                .newCall(SLC_PROC_UPLOADBINARY);
        s.writeLeInt(SPARE); // unused
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeString(fileName);
        // Uploading waits 1000 beyond the connection timeout, far less than the 20000 given to
        // downloadBinary.
        LeInputStream is = conn.sendCall(conn.getTimeout() + 1000);
        return new SlcUploadBinaryReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetTaskTimesReply getTaskTimes() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn
                .newCall(SLC_PROC_GETTASKRUNTIMES);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcGetTaskTimesReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcCreateUserReply createUser(String daNam, int daMembership,
            int daLevel, boolean activ) throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_USERCREATE);
        // The user name is written with the 32-width form of writeString, as login and removeUser
        // also do. The membership, level and active fields follow it.
        s.writeString(daNam, 32);
        s.writeLeInt(daMembership);
        s.writeLeInt(daLevel);
        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        s.writeLeInt(activ ? 1 : 0);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcCreateUserReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetActUserReply getActUser() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_USERSHOWACT);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcGetActUserReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetUserListReply getUserList() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn
                .newCall(SLC_PROC_USERSHOWLIST);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcGetUserListReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcUserLoginReply login(String daName, int daPin) throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_USERLOGIN);
        // The name comes first, in the 32-width form, then the PIN.
        s.writeString(daName, 32);
        // The PIN is sent as a plain int. A PIN typed as "0042" and parsed to an int therefore
        // goes out as 42, and its leading zeros are lost.
        s.writeLeInt(daPin);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcUserLoginReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcUserLogoutReply logout() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_USERLOGOUT);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcUserLogoutReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcRemoveUserReply removeUser(String daNam) throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_USERREMOVE);
        // Only the name identifies the user to remove. The 32-width name field is followed by
        // three spares.
        s.writeString(daNam, 32);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcRemoveUserReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcStartReply startProgram() throws IOException
    {
        ClientConnection conn = getClientConnection();
        // Starting and stopping use separate procedure codes but the same body of three spare
        // ints. Neither call takes any argument.
        LeOutputStream s = conn.newCall(SLC_PROC_DBGRUN);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcStartReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcStopReply stopProgram() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_DBGSTOP);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcStopReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcChangePwdReply changePassword(String daPwd, int newLevel,
            int SLCNum) throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_USERCHANGEPWD);
        // Unlike login and createUser, the string comes last here. The level and the SLC number
        // lead, then three spares, then the password in a 32-width field.
        s.writeLeInt(newLevel);
        // SLCNum is written as a full int here, not narrowed to a short as it is in sendCommand
        // and the binary transfer calls.
        s.writeLeInt(SLCNum);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeString(daPwd, 32);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcChangePwdReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetLogbookSizeReply getLogbookSize(int target) throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_LOGGETNBITEMS);
        // target selects the logbook buffer and is passed through unchanged. getLogbookEntry
        // writes it in the same first position.
        s.writeLeInt(target);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcGetLogbookSizeReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetLogbookEntryReply getLogbookEntry(int target, int index)
            throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_LOGGETITEM);
        s.writeLeInt(target);
        // This method does no range check on index. Any int, including a negative one, is sent as
        // is.
        s.writeLeInt(index);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcGetLogbookEntryReply(is);
    }
    
    /**
     * {@inheritDoc}
     */
    public SlcGetModesReply getModes() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_GETMODEINF);
        s.writeLeInt(SPARE); // unused
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        LeInputStream is = conn.sendCall(conn.getTimeout());

        return new SlcGetModesReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcEraseProgramReply eraseProgram() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_NEWPROG);
        // Four spare ints follow the procedure code here, one more than argument-less queries such
        // as getStatus. resetLogbook sends four as well.
        s.writeLeInt(SPARE); // unused
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        // Erasing waits 1000 beyond the connection timeout.
        LeInputStream is = conn.sendCall(conn.getTimeout() + 1000);
        return new SlcEraseProgramReply(is);
    }
    
    /**
     * {@inheritDoc}
     */
    public SlcResetLogbookReply resetLogbook() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_LOGRESET);
        s.writeLeInt(SPARE); // unused
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        // The reset covers whatever the device holds for this procedure code, and no buffer
        // selector is sent. Contrast getLogbookSize, which takes a target.
        LeInputStream is = conn.sendCall(conn.getTimeout());
        return new SlcResetLogbookReply(is);
    }

    /**
     * {@inheritDoc}
     */
    public SlcGetErrorCodeReply getErrorCode() throws IOException
    {
        ClientConnection conn = getClientConnection();
        LeOutputStream s = conn.newCall(SLC_PROC_GETERRORCODE);
        s.writeLeInt(SPARE); // unused
        s.writeLeInt(SPARE);
        s.writeLeInt(SPARE);
        // The error code is read from a request of three spare ints with the plain connection
        // timeout, and SlcGetErrorCodeReply parses the result.
        LeInputStream is = conn.sendCall(conn.getTimeout());

        return new SlcGetErrorCodeReply(is);
    }
    
}

/*
 * Offers a local SlcModule built on SwModuleHandler, taking its module name from the caller and
 * always passing protocol version 2. getCardNumber is the one member that computes anything: it
 * reads a number out of the string that getName returns. All other SlcModule methods, from program
 * control and binary transfer to user and logbook handling, return null without sending anything,
 * so each caller must treat a null reply as possible.
 */
package at.dravovio.sys.common.module;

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

class LocalSlcHandler extends SwModuleHandler implements SlcModule {

    /**
     * moduleName is passed on unchecked; nothing here guards the format that getCardNumber expects
     * from getName.
     */
    public LocalSlcHandler(M1Target target, String moduleName)
            throws IOException {
        super(target, moduleName, 2);
    }

    public int getCardNumber() {
        // Drops the first three characters and keeps the rest, e.g. a name of "ABC12" gives "12";
        // a name shorter than three characters throws StringIndexOutOfBoundsException.
        String tmpStr = getName().substring(3);
        // parseInt accepts only an optional sign and decimal digits, so a remainder like "12a", or
        // the empty remainder left by a three-character name, throws NumberFormatException.
        return Integer.parseInt(tmpStr);
    }

    public SlcGetModesReply getModes() throws IOException {
        return null;
    }

    public SlcSendCommandReply sendCommand(int command, int parameter)
            throws IOException {
        return null;
    }

    /**
     * Neither the console number nor the timeout is checked, and bytes is not read, so a null
     * array is accepted.
     */
    public SlcSendBinaryReply sendBinary(int console, int timeout, byte[] bytes)
            throws IOException {
        return null;
    }

    /**
     * No wait happens; the timeout is ignored and the method returns at once.
     */
    public SlcRecvBinaryReply recvBinary(int console, int nrOfBytes, int timeout)
            throws IOException {
        return null;
    }

    public SlcGetStatusReply getStatus() throws IOException {
        return null;
    }

    /**
     * The parameter order differs from sendBinary and recvBinary: timeout comes before console
     * here.
     */
    public SlcSendRecvBinaryReply sendRecvBinary(int timeout, int console,
            byte[] bytes, int nrOfBytes) throws IOException {
        return null;
    }

    public SlcSendConsoleCommandReply sendConsoleCommand(int console, String str)
            throws IOException {
        return null;
    }

    public SlcRecvConsoleMessageReply recvConsoleMessage(int console)
            throws IOException {
        return null;
    }

    public SlcEraseProgramReply eraseProgram() throws IOException {
        return null;
    }

    public SlcGetUniqueIdReply getUniqueID() throws IOException {
        return null;
    }

    /**
     * filename is not opened, so a missing file causes no IOException.
     */
    public SlcDownloadProgramReply downloadProgram(String filename)
            throws IOException {
        return null;
    }

    public SlcGetConfiguredModulesReply getConfiguredModules()
            throws IOException {
        return null;
    }

    public SlcGetLinkedModulesReply getLinkedModules() throws IOException {
        return null;
    }

    public SlcAssignModulesReply assignModules(int modNr) throws IOException {
        return null;
    }

    public SlcDownloadBinaryReply downloadBinary(String binFileName)
            throws IOException {
        return null;
    }

    public SlcUploadBinaryReply uploadBinary(String fileName)
            throws IOException {
        return null;
    }

    public SlcGetTaskTimesReply getTaskTimes() throws IOException {
        return null;
    }

    /**
     * The password arrives as an int, as in login and changePassword, and none of the arguments is
     * stored.
     */
    public SlcCreateUserReply createUser(String userName, int password,
            int difficulty, boolean active) throws IOException {
        return null;
    }

    public SlcGetActUserReply getActUser() throws IOException {
        return null;
    }

    public SlcGetUserListReply getUserList() throws IOException {
        return null;
    }

    /**
     * No session is recorded, so getActUser and logout see no change after this call.
     */
    public SlcUserLoginReply login(String user, int password)
            throws IOException {
        return null;
    }

    public SlcUserLogoutReply logout() throws IOException {
        return null;
    }

    public SlcRemoveUserReply removeUser(String user) throws IOException {
        return null;
    }

    /**
     * startProgram and stopProgram keep no run state; calling them in any order or repeatedly
     * gives the same null.
     */
    public SlcStartReply startProgram() throws IOException {
        return null;
    }

    public SlcStopReply stopProgram() throws IOException {
        return null;
    }

    public SlcChangePwdReply changePassword(String userName, int oldPassword,
            int newPassword) throws IOException {
        return null;
    }

    /**
     * index and count are not bounded against getLogbookSize, which likewise returns null.
     */
    public SlcGetLogbookEntryReply getLogbookEntry(int index, int count)
            throws IOException {
        return null;
    }

    public SlcGetLogbookSizeReply getLogbookSize(int onlyUnread)
            throws IOException {
        return null;
    }

    public SlcResetLogbookReply resetLogbook() throws IOException {
        return null;
    }

    public SlcGetErrorCodeReply getErrorCode() throws IOException {
        return null;
    }
}

package at.dravovio.sys.common.module;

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

/**
 * Contract for SLC software modules. It holds the procedure numbers used to address each remote
 * call and the value sent in unused request fields.
 */
public interface SlcModule extends SwModule
{
    /**
     * Bit flags for selecting a processor. BOTH is the bitwise OR of A and B (0x1 | 0x2 = 0x3).
     */
    int SAFETY_PROCESSOR_A         = 0x0001;
    int SAFETY_PROCESSOR_B         = 0x0002;
    int SAFETY_PROCESSOR_BOTH      = 0x0003;
        
    // M1 Safety Procedures
    int SLC_PROC_SENDCMD           = 100;
    /**
     * The procedure numbers are all even, mostly in steps of two. Each must match the number the
     * device assigns to that procedure, so changing one redirects the call to a different
     * procedure.
     */
    int SLC_PROC_SENDBIN           = 102;
    int SLC_PROC_RECVBIN           = 104;
    int SLC_PROC_GETSTATUS         = 106;
    int SLC_PROC_SENDRECVBIN       = 108;
    int SLC_PROC_SENDCONSCMD       = 110;
    int SLC_PROC_RECVCONS          = 112;
    int SLC_PROC_DOWNLOADNEWPROG   = 114;    
    int SLC_PROC_GETUID            = 116;
    int SLC_PROC_GETCFGMODULES     = 118;
    int SLC_PROC_GETLKDMODULES     = 120;
    int SLC_PROC_ASSIGNMODULES     = 122;
    int SLC_PROC_DOWNLOADBINARY    = 124;
    int SLC_PROC_UPLOADBINARY      = 126;
    int SLC_PROC_GETTASKRUNTIMES   = 128;
    /**
     * Numbering jumps from 128 to 132 here, from 150 to 160 below, and from 164 to 170. Do not
     * fill these gaps without matching device-side numbers.
     */
    int SLC_PROC_USERLOGIN         = 132;
    int SLC_PROC_USERLOGOUT        = 134;
    int SLC_PROC_USERSHOWACT       = 136;
    int SLC_PROC_USERSHOWLIST      = 138;
    int SLC_PROC_USERCREATE        = 140;
    int SLC_PROC_USERREMOVE        = 142;
    int SLC_PROC_DBGRUN            = 144;
    int SLC_PROC_DBGSTOP           = 146;
    int SLC_PROC_NEWPROG           = 148;
    int SLC_PROC_USERCHANGEPWD     = 150;
    /**
     * The logbook procedures form their own block starting at 160.
     */
    int SLC_PROC_LOGGETNBITEMS     = 160;
    int SLC_PROC_LOGGETITEM        = 162;
    int SLC_PROC_LOGRESET          = 164;
    /**
     * The mode and error-code procedures start a further block at 170.
     */
    int SLC_PROC_GETMODEINF        = 170;
    int SLC_PROC_GETERRORCODE      = 172;
    
    // value written into spare request fields
    int SPARE                      = 0;
    
    /**
     * returns the card number of this device
     *
     * parsed from the module name, starting after its first three characters
     *
     * @return card number of this device
     */
    int getCardNumber();

    
    /**
     * SLC send command procedure 
     *
     * @param proc Device Where Process data to send
     * @param cmd Command to send
     * @return information about sending of command
     * @throws IOException IOException
     */
    SlcSendCommandReply sendCommand(int proc, int cmd)
            throws IOException;

    /**
     * SLC send binary procedure
     *
     * @param proc Device Where Process data to send
     * @param cmd Command to send
     * @param data binary data to send
     * @return information about sending of command
     * @throws IOException IOException
     */
    SlcSendBinaryReply sendBinary(int proc, int cmd, byte[] data)
            throws IOException;

    /**
     * SLC receive binary procedure 
     *
     * @param proc Device to receive data from
     * @param cmd Command to send
     * @param cnt number of bytes to receive
     * @return a SlcRecvBinaryReply object containing the information
     * @throws IOException IOException
     */
    SlcRecvBinaryReply recvBinary(int proc, int cmd, int cnt)
            throws IOException;

    /**
     * SLC get status procedure 
     * 
     * @return a SlcGetStatusReply object containing the information
     * @throws IOException IOException
     */
    SlcGetStatusReply getStatus() throws IOException;

    /**
     * SLC send and receive binary procedure
     * 
     * @param proc Device Where Process data to send
     * @param cmd Command to send
     * @param data binary data to send
     * @param cnt maximum number of bytes to receive
     * @return a SlcSendRecvBinaryReply object containing the information
     * @throws IOException IOException
     */
    SlcSendRecvBinaryReply sendRecvBinary(int proc, int cmd, byte[] data, int cnt)
        throws IOException;

    /**
     * SLC send a console command
     * 
     * @param timeout timeout in ms
     * @param conCmdString console command (text)
     * @return a SlcSendConsoleCommandReply object containing the information
     * @throws IOException IOException
     */
    SlcSendConsoleCommandReply sendConsoleCommand(int timeout, String conCmdString)
            throws IOException;

    /**
     * SLC receive console messages procedure
     * 
     * @param timeout timeout in ms
     * @return a SlcRecvConsoleMessageReply object containing the information
     * @throws IOException IOException
     */
    SlcRecvConsoleMessageReply recvConsoleMessage(int timeout)
            throws IOException;

    /**
     * SLC get unique ID procedure
     *
     * @return a SlcGetUniqueIdReply object containing the information
     * @throws IOException IOException
     */
    SlcGetUniqueIdReply getUniqueID() throws IOException;

    /**
     * SLC download program procedure.
     *
     * @param fileName name of program to download
     * @return a SlcDownloadProgramReply object containing the information
     * @throws IOException IOException
     */
    SlcDownloadProgramReply downloadProgram(String fileName)
        throws IOException;

    /**
     * SLC get configured modules procedure
     *
     * @return a SlcGetConfiguredModulesReply object containing the information
     * @throws IOException IOException
     */
    SlcGetConfiguredModulesReply getConfiguredModules() throws IOException;

    /**
     * SLC get linked modules procedure
     *
     * @return a SlcGetLinkedModulesReply object containing the information
     * @throws IOException IOException
     */
    SlcGetLinkedModulesReply getLinkedModules() throws IOException;    

    /**
     * SLC assign modules procedure
     *
     * @param bitsSlotsToAssign bitwise representation of the safety slots to
     *   assign to SLC
     * @return a SlcAssignModulesReply object containing the information
     * @throws IOException IOException
     */
    SlcAssignModulesReply assignModules(int bitsSlotsToAssign)
            throws IOException;    

    /**
     * SLC download binary procedure. 
     *
     * @param ucName name of downloaded binary
     * @return a SlcDownloadBinaryReply object containing the information
     * @throws IOException IOException
     */
    SlcDownloadBinaryReply downloadBinary(String ucName)
            throws IOException;

    /**
     * SLC upload binary procedure.
     *
     * @param ucName Name of file to upload
     * @return a SlcUploadBinaryReply object containing the information
     * @throws IOException IOException
     */
    SlcUploadBinaryReply uploadBinary(String ucName)
            throws IOException;       

    /**
     * SLC get task run times
     *
     * @return a SlcGetTaskTimesReply object containing the information
     * @throws IOException IOException
     */
    SlcGetTaskTimesReply getTaskTimes() throws IOException;

    /**
     * Login user
     *
     * @param daNam name of user to login
     * @param daPin password
     * @return Reply on login
     * @throws IOException IOException
     */
    SlcUserLoginReply login(String daNam, int daPin)
            throws IOException;
    
    /**
     * Logout user
     * @return Reply on logout
     * @throws IOException IOException             
     */
    SlcUserLogoutReply logout() throws IOException;

    /**
     * Get information about current user
     * @return Information about current user
     * @throws IOException IOException                         
     */
    SlcGetActUserReply getActUser() throws IOException;

    /**
     * Gets the user list.
     * @return Information about the users
     * @throws IOException IOException
     */
    SlcGetUserListReply getUserList() throws IOException;

    /**
     * Create a new user
     * 
     * @param userName name of user to create
     * @param membership bit mask for user status
     * @param level password must have at least this level
     * @param active user is active when true, inactive when false
     * @return information about creation of user
     * @throws IOException IOException
     */
    SlcCreateUserReply createUser(String userName, int membership, int level,
            boolean active) throws IOException;
    
    /**
     * Remove a user
     * 
     * @param userName name of user to remove
     * @return information about removal of user
     * @throws IOException IOException     
     */
    SlcRemoveUserReply removeUser(String userName) throws IOException;

    /**
     * SLC start program procedure
     *
     * @return a SlcStartReply object containing the information
     * @throws IOException IOException
     */
    SlcStartReply startProgram() throws IOException;

    /**
     * SLC stop program procedure
     *
     * @return a SlcStopReply object containing the information
     * @throws IOException IOException
     */
    SlcStopReply stopProgram() throws IOException;
    
    /**
     * Change Password module procedure
     *
     * @param password new password, sent in a 32 byte field
     * @param level level of the password
     * @param slcNum SLC number
     * @return information about change operation
     * @throws IOException IOException
     */
    SlcChangePwdReply changePassword(String password, int level,
            int slcNum) throws IOException;

    /** 
     * Logbook: Returns the size of a logbook buffer (nb of items)
     *
     * This method returns the size of the slc logbook.
     * 
     * @param buffer slc logbook buffer to query
     * @return logbook size information
     * @throws IOException IOException
     */
    SlcGetLogbookSizeReply getLogbookSize(int buffer)
    	throws IOException;
	
    /** 
     * Logbook: Returns an entry from  the logbook
     *
     * This method returns an entry from a logbook buffer.
     * 
     * @param buffer slc logbook buffer to query
     * @param item index of the logbook entry
     * @return logbook entry information
     * @throws IOException IOException
     */
    SlcGetLogbookEntryReply getLogbookEntry (int buffer, int item)
    	throws IOException;    

    /**
     * Mode: Returns all modes defined in the project.
     *
     * @return information about the modes
     * @throws IOException IOException
     */
    SlcGetModesReply getModes() throws IOException;

    /**
     * Program: Erase program.
     *
     * @return information about the erase operation
     * @throws IOException IOException     
     */
    SlcEraseProgramReply eraseProgram() throws IOException;

    /**
     * Logbook: Reset all logbooks
     * 
     * @return information about the reset operation
     * @throws IOException IOException     
     */
    SlcResetLogbookReply resetLogbook() throws IOException;

    /**
     * Returns current error code.
     * 
     * @return information about error code
     * @throws IOException IOException by network transport
     */
    SlcGetErrorCodeReply getErrorCode() throws IOException;
    
}

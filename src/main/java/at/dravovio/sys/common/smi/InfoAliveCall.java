package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Call for trying to install the connection to the plc.
 * <code>
 * // RESTART-, OK-Meldungen an Hauptserver
 * #define SMIINFOALIVE                      126
 * 
 * ULONG ulIdentHourCounter;
 * ULONG ulIdentSessionId;                             
 * ULONG ulLoginLevel;                 Login-Level
 * ULONG ulLoginSessionId;             Login-Session (UserID)
 * <code>
 */
public class InfoAliveCall extends RpcCall {

	private int sessionId;
	private int loginSessionId;

	/**
	 * 126 is the call number of the alive request.
	 */
	public InfoAliveCall(int sessionId, int loginSessionId) {
		super(126);
		
		this.sessionId = sessionId;
		this.loginSessionId = loginSessionId;
	}//constructor

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.smi.RpcCall#writeTo(at.dravovio.sys.common.net.LeOutputStream)
	 */
	public void writeTo(LeOutputStream out) throws IOException {
		// The first word is always sent as 0, ahead of the session id.
		out.writeLeInt(0);
		out.writeLeInt(this.sessionId);
		
		// The login level is always sent as 2.
		out.writeLeInt(2);
		out.writeLeInt(this.loginSessionId);
		
		
	}//writeTo


	
}//class

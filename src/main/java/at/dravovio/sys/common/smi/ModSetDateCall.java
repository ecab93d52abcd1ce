/*
 * Builds RPC call 126, whose body is the given Calendar written by writeTM.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;
import java.util.Calendar;

public class ModSetDateCall extends RpcCall
{
	private static final int MOD_PROC_SETDATE = 126;
	private Calendar cal;
	
	public ModSetDateCall(Calendar cal)
	{
		super(MOD_PROC_SETDATE);
		this.cal = cal;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		// The Calendar is used as passed and not copied. Changing it before writeTo changes what
		// is sent.
		out.writeTM(cal);
	}
}

/*
 * Handler for the EHD software module that hands out EhdList objects, each on its own client
 * connection, and builds new EhdEntry values.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.M1Target;
import org.apache.log4j.Category;

class EhdHandler extends SwModuleHandler implements EhdModule {

	private final static Category logger = Category.getInstance(EhdHandler.class);

	public EhdHandler(M1Target target) throws java.io.IOException {
		super(target, "EHD", 2);
	}

	public EhdList createEhdList(long errortype) throws java.io.IOException {
		synchronized (this) {
			// An error type below EHD_T_SYSERR is logged and answered with null instead of an
			// exception, so callers must check the result.
			if (errortype < EhdModule.EHD_T_SYSERR) {
				String message = "EhdHandler.createEhdList: "
						+ Messages.getString("EhdHandler.createEhdList.error", new String[] { String.valueOf(errortype) });
				logger.warn(message);
				return null;
			}
			// Each list gets a fresh connection, which the EhdList then owns and closes in
			// disconnect.
			ClientConnection ccon = getTarget().createClientConnection();
			// Step down to right module/port due to module number
			ccon.connect(this.getPort(), this.getModuleNb(), this.getProtVersion());
			return new EhdList(errortype, ccon);
		}
	}

	public EhdEntry createEhdEntry(String applicationName, long subNumber, long errorCode, long timeStamp,
			EhdEntryOption option, long length, byte data[]) {
		// New entries always start in state ACTIV.
		return new EhdEntry(applicationName, subNumber, errorCode, timeStamp, option, EhdEntryState.ACTIV, length, data);
	}
}

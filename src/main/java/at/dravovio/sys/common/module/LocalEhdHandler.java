/*
 * Creates local event-handler lists and entries: lists ignore the requested type, and each new
 * entry starts in state ACTIV with the other arguments passed through unchanged.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.M1Target;

import java.io.IOException;

public class LocalEhdHandler extends LocalSwModuleHandler implements EhdModule {

	public LocalEhdHandler(M1Target target) throws IOException {
		super(target, "EHD", 2);
	}

	public EhdList createEhdList(long type) throws IOException {
		return new LocalEhdList();
	}

	public EhdEntry createEhdEntry(String name, long state, long diagInfo, long eventId, EhdEntryOption option, long arraySize, byte array[]) {
		return new EhdEntry(name, state, diagInfo, eventId, option, EhdEntryState.ACTIV, arraySize, array);
	}

}

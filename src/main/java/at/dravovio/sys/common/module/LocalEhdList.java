/*
 * Answers every event-handler list call locally: changes are accepted and dropped, queries return
 * empty vectors or zero, and the two reply getters parse a zero-filled buffer through
 * dummyInputStream.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.smi.EhdGetEventListReply;
import at.dravovio.sys.common.smi.EhdGetListInfoReply;
import at.dravovio.sys.common.smi.RpcReplyException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public class LocalEhdList extends EhdList {
	
	
	/**
	 * A new zero-filled buffer of 1000 bytes on each call, that the reply constructors read from
	 * instead of a target reply; a reply type that reads past 1000 bytes would fail here.
	 */
	private LeInputStream dummyInputStream() {
		return new LeInputStream(new ByteArrayInputStream(new byte[1000]));
	}
	
	public LocalEhdList() {
		super(0, null);
	}

	public void addEventList(long eventID) throws IOException, RpcReplyException {
	}

	public void disconnect() throws IOException, RpcReplyException {
	}

	/**
	 * Overrides the inherited finalizer with an empty body and no super call, so no cleanup from
	 * EhdList runs when an instance is collected.
	 */
	protected void finalize() throws Throwable {
	}

	/**
	 * Returns a new empty Vector on each call whatever the state and type filter, so one caller's
	 * changes to it never reach another caller.
	 */
	public Vector getEntries(long state, long type) throws IOException, RpcReplyException {
		return new Vector();
	}

	public long getErrorType() {
		return 0;
	}

	public EhdGetEventListReply getEventList() throws IOException, RpcReplyException {
		return new EhdGetEventListReply(dummyInputStream());
	}

	public EhdGetListInfoReply getInfo() throws IOException, RpcReplyException {
		return new EhdGetListInfoReply(dummyInputStream());
	}

	public long getUserId() {
		return 0;
	}

	/**
	 * Entries inserted here are not kept, so a later getEntries or getAllEntries still returns an
	 * empty Vector.
	 */
	public void insertEntry(EhdEntry entry) throws IOException, RpcReplyException {
	}

	public void removeAllEntries() throws IOException, RpcReplyException {
	}

	public void removeAllEntries(String tagName) throws IOException, RpcReplyException {
	}

	public void removeEntry(EhdEntry entry) throws IOException, RpcReplyException {
	}

	public void removeEventList() throws IOException, RpcReplyException {
	}

	public void setStateGo(EhdEntry entry) throws IOException, RpcReplyException {
	}

	public Vector getAllEntries() throws IOException, RpcReplyException {
		return new Vector();
	}
	

}

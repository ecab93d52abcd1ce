/*
 * Client-side view of one error-type list held by a remote module, reached over a ClientConnection
 * that the list owns. Each operation builds a call object tagged with errorType, sends it with the
 * connection's timeout, and parses the reply from the returned stream. A nonzero return code
 * becomes a logged RpcReplyException. Reading is done in chunks: getAllEntries asks getInfo for
 * the length, then getEntries fetches spans of at most MAX_GET_ENTRIES through getListEntries.
 * addEventList registers for events and stores the returned userId, which getEventList and
 * removeEventList send; disconnect drops that registration before closing the connection.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.smi.EhdAddEventListCall;
import at.dravovio.sys.common.smi.EhdAddEventListReply;
import at.dravovio.sys.common.smi.EhdGetEventListCall;
import at.dravovio.sys.common.smi.EhdGetEventListReply;
import at.dravovio.sys.common.smi.EhdGetListCall;
import at.dravovio.sys.common.smi.EhdGetListInfoCall;
import at.dravovio.sys.common.smi.EhdGetListInfoReply;
import at.dravovio.sys.common.smi.EhdGetListReply;
import at.dravovio.sys.common.smi.EhdInsertCall;
import at.dravovio.sys.common.smi.EhdInsertReply;
import at.dravovio.sys.common.smi.EhdRemoveAllCall;
import at.dravovio.sys.common.smi.EhdRemoveAllReply;
import at.dravovio.sys.common.smi.EhdRemoveCall;
import at.dravovio.sys.common.smi.EhdRemoveEventListCall;
import at.dravovio.sys.common.smi.EhdRemoveEventListReply;
import at.dravovio.sys.common.smi.EhdRemoveReply;
import at.dravovio.sys.common.smi.EhdSetStateGoCall;
import at.dravovio.sys.common.smi.EhdSetStateGoReply;
import at.dravovio.sys.common.smi.RpcReplyException;
import org.apache.log4j.Category;

public class EhdList {

	private final static Category logger = Category.getInstance(EhdList.class);

	private long errorType = 0;
	/**
	 * Registration id from addEventList; 0 means no event list is registered, and disconnect
	 * relies on this to skip removeEventList.
	 */
	private long userId = 0;
	/**
	 * The owned connection, null once disconnect has run; the other methods use it without a
	 * check, so they must be called before disconnect.
	 */
	private ClientConnection conn = null;

	/**
	 * Largest index span that one EhdGetListCall may cover; getEntries cuts its requests to this
	 * size and getListEntries rejects anything wider.
	 */
	private static int MAX_GET_ENTRIES = 16;

	/**
	 * Takes a connection that is already connected, as EhdHandler.createEhdList supplies it.
	 */
	EhdList(long errorType, ClientConnection conn) {
		this.errorType = errorType;
		this.conn = conn;
	}

	/**
	 * Disconnects when the object is garbage-collected and swallows any failure; calling
	 * disconnect explicitly releases the connection at a known time.
	 */
	protected void finalize() throws Throwable {
		try {
			this.disconnect();
		} catch (Exception e) {
		}
	}

	public void disconnect() throws java.io.IOException, RpcReplyException {
		if (conn != null) {
			// The event list is removed while conn is still open, because removeEventList sends
			// over it. If that throws, close is skipped and conn stays set. A second call does
			// nothing, since conn is then null.
			if (userId != 0)
				removeEventList();
			conn.close();
			conn = null;
		}
	}

	public long getErrorType() {
		return errorType;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * Fetches indices 0 up to the reported actLength and returns them in reverse order. For
	 * actLength 3, the fetched entries e0, e1, e2 come back as e2, e1, e0; for actLength 0 the
	 * result is empty.
	 */
	public java.util.Vector getAllEntries() throws java.io.IOException, RpcReplyException {
		// Get last index of list
		EhdGetListInfoReply infoReply = null;
		long firstIdx = 0;
		long lastIdx = 0;

		// Get first and last index
		infoReply = getInfo();

		// Set the first index and the last index
		firstIdx = 0;
		lastIdx = infoReply.getActLength();
		// Get list from firstIdx to lastIdx
		java.util.Vector entries = this.getEntries(firstIdx, lastIdx);

		// Reverse the list (Newest entries shall be first)
		java.util.Vector reversedEntries = new java.util.Vector();
		for (int i = (entries.size() - 1); i >= 0; i--) {
			reversedEntries.addElement(entries.elementAt(i));
		}
		return reversedEntries;
	}

	public EhdGetListInfoReply getInfo() throws java.io.IOException, RpcReplyException {
		// Get info of list
		EhdGetListInfoCall relCall = null;
		EhdGetListInfoReply relReply = null;
		relCall = new EhdGetListInfoCall(errorType);
		LeInputStream lis = conn.sendCall(relCall.getProcNumber(), relCall, conn.getTimeout());
		relReply = new EhdGetListInfoReply(lis);
		// As with every call in this class, a nonzero return code is logged and thrown as an
		// RpcReplyException that carries that code, with the procedure number in the message.
		if (relReply.getRetCode() != 0) {
			int calltype = relCall.getProcNumber();
			String message = "EhdList.getInfo: "
					+ Messages.getString("EhdList.errorGetInfo", new String[] { String.valueOf(relReply.getRetCode()), String.valueOf(calltype) });
			logger.warn(message);
			throw new RpcReplyException(message, relReply.getRetCode());
		}
		return relReply;
	}

	/**
	 * Inserting a event-entry to the event-list.
	 * 
	 * @param eventEntry	event-entry.
	 */
	public void insertEntry(EhdEntry eventEntry) throws java.io.IOException, RpcReplyException {
		EhdInsertCall insCall = null;
		EhdInsertReply insReply = null;

		// Insert entry into list
		insCall = new EhdInsertCall(errorType, eventEntry);
		LeInputStream lis = conn.sendCall(insCall.getProcNumber(), insCall, conn.getTimeout());
		insReply = new EhdInsertReply(lis);
		if (insReply.getRetCode() != 0) {
			int calltype = insCall.getProcNumber();
			String message = "EhdList.insertEntry: "
					+ Messages.getString("EhdList.insertEntry", new String[] { String.valueOf(insReply.getRetCode()), String.valueOf(calltype) });
			logger.warn(message);
			throw new RpcReplyException(message, insReply.getRetCode());
		}
	}

	public void removeEntry(EhdEntry eventEntry) throws java.io.IOException, RpcReplyException {
		EhdRemoveCall remCall = null;
		EhdRemoveReply remReply = null;

		// Remove entry from list
		remCall = new EhdRemoveCall(errorType, eventEntry);
		LeInputStream lis = conn.sendCall(remCall.getProcNumber(), remCall, conn.getTimeout());
		remReply = new EhdRemoveReply(lis);
		if (remReply.getRetCode() != 0) {
			int calltype = remCall.getProcNumber();
			String message = "EhdList.removeEntry: "
					+ Messages.getString("EhdList.removeEntry", new String[] { String.valueOf(remReply.getRetCode()), String.valueOf(calltype) });
			logger.warn(message);
			throw new RpcReplyException(message, remReply.getRetCode());
		}
	}

	/**
	 * Removes all the entries from the event-list.
	 */
	public void removeAllEntries() throws java.io.IOException, RpcReplyException {
		removeAllEntries("*");
	}

	/**
	 * Removes all the entries from the event-list with the specified name of the registered application.
	 * 
	 * @param appName	Name of the registered application.
	 */
	public void removeAllEntries(String appName) throws java.io.IOException, RpcReplyException {
		EhdRemoveAllCall remAllCall = null;
		EhdRemoveAllReply remAllReply = null;

		// Remove all entries from the list
		remAllCall = new EhdRemoveAllCall(errorType, appName);
		// appName selects whose entries are removed; removeAllEntries() passes "*" here.
		LeInputStream lis = conn.sendCall(remAllCall.getProcNumber(), remAllCall, conn.getTimeout());
		remAllReply = new EhdRemoveAllReply(lis);
		if (remAllReply.getRetCode() != 0) {
			int calltype = remAllCall.getProcNumber();
			String message = "EhdList.removeAllEntries: "
					+ Messages.getString("EhdList.removeAllEntries", new String[] { String.valueOf(remAllReply.getRetCode()), String.valueOf(calltype) });
			logger.warn(message);
			throw new RpcReplyException(message, remAllReply.getRetCode());
		}
	}

	/**
	 * Sets the state of an entry of the event-list to "go".
	 * 
	 * @param eventEntry	entry of the event-list which is set to "go".
	 */
	public void setStateGo(EhdEntry eventEntry) throws java.io.IOException, RpcReplyException {
		EhdSetStateGoCall setGoCall = null;
		EhdSetStateGoReply setGoReply = null;

		// Set state to GO
		setGoCall = new EhdSetStateGoCall(errorType, eventEntry);
		LeInputStream lis = conn.sendCall(setGoCall.getProcNumber(), setGoCall, conn.getTimeout());
		setGoReply = new EhdSetStateGoReply(lis);
		if (setGoReply.getRetCode() != 0) {
			int calltype = setGoCall.getProcNumber();
			String message = "EhdList.setStateGo: "
					+ Messages.getString("EhdList.setStateGo", new String[] { String.valueOf(setGoReply.getRetCode()), String.valueOf(calltype) });
			logger.warn(message);
			throw new RpcReplyException(message, setGoReply.getRetCode());
		}
	}

	/**
	 * Collects the entries for indices firstIdx up to lastIdx in requests of at most
	 * MAX_GET_ENTRIES. For 0 to 40, the requests are (0,16), (16,32) and (32,40). For equal
	 * bounds, or for firstIdx above lastIdx, getListEntries returns null and an empty vector comes
	 * back.
	 */
	public java.util.Vector getEntries(long firstIdx, long lastIdx) throws java.io.IOException, RpcReplyException {
		long startIdx = firstIdx;
		long endIdx = lastIdx;
		// Starts one below firstIdx because the loop increments before use. The first chunk covers
		// firstIdx..firstIdx+16, and later chunks restart at the previous chunk's lastIdx.
		long actIdx = firstIdx - 1;

		EhdGetListCall getListCall = null;
		EhdGetListReply getListReply = null;

		java.util.Vector entryList = new java.util.Vector();
		java.util.Vector actEntryList = null;

		do {

			actIdx = actIdx + 1;
			// The parameter lastIdx is reused as the end of the current chunk and is reset from
			// endIdx on each pass, so only endIdx holds the caller's bound.
			lastIdx = endIdx;

			// Insure upper bound
			if ((lastIdx - actIdx) > MAX_GET_ENTRIES) {
				lastIdx = actIdx + MAX_GET_ENTRIES;
			}

			if (logger.isInfoEnabled()) {
				String message = "EhdList.getEntries: firstIdx '" + actIdx + "' lastIdx '" + lastIdx + "'.";
				logger.info(message);
			}

			// Get part of complete list (max. 16entries)
			getListCall = new EhdGetListCall(errorType, actIdx, lastIdx);
			// Receive entries
			getListReply = getListEntries(getListCall);

			// Exit do with no entries!
			if (getListReply == null) {
				// A null reply means a zero or invalid span, so the entries gathered so far are
				// returned without an error.
				return entryList;
			}

			if (getListReply.getRetCode() != 0) {
				int calltype = getListCall.getProcNumber();
				String message = "EhdList.getEntries: "
						+ Messages.getString("EhdList.getEntries", new String[] { String.valueOf(getListReply.getRetCode()), String.valueOf(calltype) });
				logger.warn(message);
				throw new RpcReplyException(message, getListReply.getRetCode());
			}

			// Push entries to result-list
			actEntryList = getListReply.getEntries();
			// Entries are appended in reply order; the cast requires the reply vector to hold only
			// EhdEntry objects.
			int len = actEntryList.size();
			for (int i = 0; i < len; i++) {
				entryList.addElement((EhdEntry) actEntryList.elementAt(i));
			}

			// Set last index
			actIdx = lastIdx - 1;

		} while (actIdx + 1 < endIdx);

		return entryList;
	}

	/**
	 * Registers for events that match errorMask. The returned userId is stored only on success.
	 * getEventList and removeEventList send it, so before this call succeeds they send 0.
	 */
	public void addEventList(long errorMask) throws java.io.IOException, RpcReplyException {
		EhdAddEventListCall addCall = null;
		EhdAddEventListReply addReply = null;

		// Add event list
		addCall = new EhdAddEventListCall(errorType, errorMask);
		LeInputStream lis = conn.sendCall(addCall.getProcNumber(), addCall, conn.getTimeout());
		addReply = new EhdAddEventListReply(lis);
		if (addReply.getRetCode() != 0) {
			int calltype = addCall.getProcNumber();
			String message = "EhdList.addEventList: "
					+ Messages.getString("EhdList.addEventList", new String[] { String.valueOf(addReply.getRetCode()), String.valueOf(calltype) });
			logger.warn(message);
			throw new RpcReplyException(message, addReply.getRetCode());
		} else {
			userId = addReply.getUserId();
		}
	}

	/**
	 * Removes the event-list.
	 */
	public void removeEventList() throws java.io.IOException, RpcReplyException {
		EhdRemoveEventListCall remCall = null;
		EhdRemoveEventListReply remReply = null;

		// Remove event list
		remCall = new EhdRemoveEventListCall(errorType, userId);
		LeInputStream lis = conn.sendCall(remCall.getProcNumber(), remCall, conn.getTimeout());
		remReply = new EhdRemoveEventListReply(lis);
		if (remReply.getRetCode() != 0) {
			int calltype = remCall.getProcNumber();
			String message = "EhdList.removeEventList: "
					+ Messages.getString("EhdList.removeEventList", new String[] { String.valueOf(remReply.getRetCode()), String.valueOf(calltype) });
			logger.warn(message);
			throw new RpcReplyException(message, remReply.getRetCode());
		}
		// Cleared only after a successful reply; on failure the id stays, and disconnect will
		// attempt the removal again.
		userId = 0;
	}

	/**
	 * Retrieve the event list.
	 * 
	 * @return a reply with listed entries.
	 */
	public EhdGetEventListReply getEventList() throws java.io.IOException, RpcReplyException {
		EhdGetEventListCall getCall = null;
		EhdGetEventListReply getReply = null;

		// Get event list
		getCall = new EhdGetEventListCall(errorType, userId);
		LeInputStream lis = conn.sendCall(getCall.getProcNumber(), getCall, conn.getTimeout());
		getReply = new EhdGetEventListReply(lis);
		if (getReply.getRetCode() != 0) {
			int calltype = getCall.getProcNumber();
			String message = "EhdList.getEventList: "
					+ Messages.getString("EhdList.getEventList", new String[] { String.valueOf(getReply.getRetCode()), String.valueOf(calltype) });
			logger.warn(message);
			throw new RpcReplyException(message, getReply.getRetCode());
		}
		return getReply;
	}

	/**
	 * Get entries from list. Only maximal 'MAX_GET_ENTRIES' entries can returned.
	 */
	private EhdGetListReply getListEntries(EhdGetListCall getListCall) throws java.io.IOException {

		EhdGetListReply getListReply = null;

		// count is the width of the span; for a call built as (16,32) it is 16, the largest width
		// accepted.
		long count = getListCall.getLastIdx() - getListCall.getFirstIdx();
		// Check if number of indizes are more than MAX_GET_ENTRIES
		if ((count > MAX_GET_ENTRIES) || (count < 0)) {
			String message = "EhdList.getListEntries: " + "Invalid count '" + count + "'of indizes!";
			logger.warn(message);
			// A span that is wider than MAX_GET_ENTRIES or reversed is only logged; returning null
			// makes getEntries stop as if nothing were left.
			return null;
		}

		// Check if there are no indizes to get
		if (count == 0) {
			if (logger.isDebugEnabled()) {
				String message = "EhdList.getListEntries: " + "Count of indizes '" + count + "'.";
				logger.debug(message);
			}
			// An empty span needs no round trip.
			return null;
		}

		LeInputStream lis = conn.sendCall(getListCall.getProcNumber(), getListCall, conn.getTimeout());
		// The return code is not checked here; getEntries checks it after its null check.
		getListReply = new EhdGetListReply(lis);
		return getListReply;
	}
}

/*
 * Base for parts that own key lines. It turns key lookups and insertions into searches and
 * insertions on the wrapped Line, and wraps each result in a new KeyImpl. Key queries take either
 * a CpuTypeInfo, whose processor number and CPU type are matched, or a CpuTag. Insertions check
 * the name length with the owning configuration before calling addPart, and createKey also refuses
 * a name that already exists under the tag. Include lookups and insertions are passed straight to
 * the Line.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.common.mconfig.AlreadyExistsException;
import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.Include;
import at.dravovio.sys.common.mconfig.Key;
import at.dravovio.sys.common.mconfig.KeyParentPart;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;
import at.dravovio.sys.common.net.FileProxy;

import java.io.IOException;
import java.util.List;

/**
 * Superclass of objects, that may contain keys.
 * @see Group
 * @see Set
 * @see Key
 */
abstract class KeyParentPartImpl extends MconfigPartImpl implements
		KeyParentPart {

	KeyParentPartImpl(Line line) {
		super(line);
	}
	/**
	 * @see MconfigPartImpl#checkLineType(at.dravovio.sys.common.mconfig.impl.Line)
	 */
	void checkLineType(Line line) {
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#getKeys(String, CpuTypeInfo)
	 */
	public Key[] getKeys(String name, CpuTypeInfo info) {
		// Uses the sorted search, while the CpuTag variant below uses plain findAll;
		// getFirstKey(String, CpuTypeInfo) relies on this ordering.
		List lines = getLine().findSortedAll(TYPE_KEY, name, info.getProcessorNumber(), info.getCpuType());
		KeyImpl[] ret = new KeyImpl[lines.size()];
		for (int i = 0; i < ret.length; i++) {
			Line line = (Line) lines.get(i);
			ret[i] = new KeyImpl(line);
		}
		return ret;
	}

	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#getKeys(String, CpuTag)
	 */
	public Key[] getKeys(String name, CpuTag tag) {
		List lines = getLine().findAll(TYPE_KEY, name, tag);
		KeyImpl[] ret = new KeyImpl[lines.size()];
		for (int i = 0; i < ret.length; i++) {
			Line line = (Line) lines.get(i);
			ret[i] = new KeyImpl(line);
		}
		return ret;
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#getFirstKey(String, CpuTypeInfo)
	 */
	public Key getFirstKey(String name, CpuTypeInfo info) {
		// Builds the whole sorted array and takes its first element, so the result is the first
		// key in sorted order, or null when nothing matches.
		Key[] keys = getKeys(name, info);
		if (keys.length > 0) return keys[0];
		else return null;
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#getFirstKey(String, CpuTag)
	 */
	public Key getFirstKey(String name, CpuTag tag) {
		Line line = getLine().findFirst(TYPE_KEY, name, tag);
		if (line != null) return new KeyImpl(line);
		else return null;
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#createKey(String)
	 */
	public Key createKey(String name) throws AlreadyExistsException, NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_KEY);
		// Without a tag, the new key takes this part's own CPU tag.
		return createKey(name, getLine().getCpuTag());
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#createKey(String, CpuTag)
	 */
	public Key createKey(String name, CpuTag tag) throws AlreadyExistsException, NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_KEY);
		// The duplicate lookup uses the same name and tag that the new key will get.
		if (getFirstKey(name, tag) != null)
			throw new AlreadyExistsException();
		return addKey(name, tag);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#addKey(String, Key)
	 */
	public Key addKey(String name, Key content) throws NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_KEY);
		return addKey(name, content, getLine().getCpuTag());
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#addKey(String, Key, CpuTag)
	 */
	public Key addKey(String name, Key content, CpuTag tag) throws NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_KEY);
		// The content must be an MconfigPartImpl because it is cast before being passed to
		// addPart; any other Key implementation throws ClassCastException.
		Line line = addPart(name, tag, (MconfigPartImpl) content, TYPE_KEY);
		return new KeyImpl(line);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#addKey(String)
	 */
	public Key addKey(String name) throws NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_KEY);
		return addKey(name, getLine().getCpuTag());
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#addKey(String, CpuTag)
	 */
	public Key addKey(String name, CpuTag tag) throws NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_KEY);
		// Passes this part itself as the source, where the content variant passes the given key.
		Line line = addPart(name, tag, this, TYPE_KEY);
		return new KeyImpl(line);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#getFirstInclude(String, int, CpuTag)
	 */
	public Include getFirstInclude(String fileName, int type, CpuTag tag) {
		return getLine().getFirstInclude(fileName, type, tag);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#getFirstInclude(java.lang.String, int, at.dravovio.sys.common.mconfig.CpuTypeInfo)
	 */
	public Include getFirstInclude(String fileName, int type, CpuTypeInfo info) {
		return getLine().getFirstInclude(fileName, type, info);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#getIncludes(java.lang.String, int, at.dravovio.sys.common.mconfig.CpuTag)
	 */
	public Include[] getIncludes(String regexp, int type, CpuTag tag) {
		return getLine().getIncludes(regexp, type, tag);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#getIncludes(java.lang.String, int, at.dravovio.sys.common.mconfig.CpuTypeInfo)
	 */
	public Include[] getIncludes(String regexp, int type, CpuTypeInfo info) {
		return getLine().getIncludes(regexp, type, info);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#addInclude(java.lang.String, int)
	 */
	public void addInclude(String fileName, int type) throws NestedCpuTagException {
		try {
			// Calls the Line with a null proxy and discards any IOException, so callers of this
			// overload see only NestedCpuTagException.
			getLine().addInclude(fileName, type, null);
		}
		catch (IOException never_thrown) {
		}
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.KeyParentPart#addInclude(java.lang.String, int, at.dravovio.sys.common.net.FileProxy)
	 */
	public void addInclude(String fileName, int type, FileProxy proxy) throws NestedCpuTagException, IOException {
		// Unlike the overload above, an IOException from the Line reaches the caller.
		getLine().addInclude(fileName, type, proxy);
	}
}

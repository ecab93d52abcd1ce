package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.mconfig.Key;
import at.dravovio.sys.common.mconfig.KeyParentPart;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;

/**
 * Implementation of a key.
 * @see KeyParentPart
 * @see Group
 * @see Set
 * @see Key
 */
public class KeyImpl extends MconfigPartImpl implements Key {
	
	/**
	 * Values that are interpreted as boolean; the first four mean true, the rest false
	 */
	private static final String[] possibleBoolValues = {"ON", "YES", "TRUE", "1", "OFF", "NO", "FALSE", "0"};

	/**
	 * True if key is boolean
	 */
	private boolean isBoolean = false;
	/**
	 * boolean representation of value
	 */
	private boolean booleanValue = false;

	/**
	 * Boolean state is worked out once here; setValue does not update it, so isBoolean reflects
	 * the value at construction.
	 */
	KeyImpl(Line line) {
		super(line);
		checkBoolean(getUnquotedValue());
	}

	protected void checkLineType(Line line) {
		// 20 is the key line type
		if (!(line.getType() == TYPE_KEY))
			throw new IllegalArgumentException();
	}
	/**
	 * setups boolean flags if key is recognised as boolean
	 */
	private void checkBoolean(String value) {
		// An exact, case-sensitive match against the table; index 0 to 3 means true, so "on" or "
		// ON" is not boolean.
		for (int i = 0; i < possibleBoolValues.length; i++) {
			if (value.equals(possibleBoolValues[i])) {
				isBoolean = true;
				booleanValue = i <= 3;
			}
		}
	}
	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.mconfig.Key#getValue()
	 */
	public String getValue() {
		return getLine().getValue();
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.mconfig.Key#getUnquotedValue()
	 */
	public String getUnquotedValue() {
		return eatQuotes(getValue());
	}

	/**
	 * Eat quotes from value.
	 * @param value The quoted value
	 * @return The unquoted value
	 */
	private String eatQuotes(String value) {
		// A lone quote character is left as is, because length must be over 1 for stripping.
		String ret = value;
		if (value != null
				&& value.startsWith("\"")
				&& value.endsWith("\"")
				&& value.length() > 1)
			ret = value.substring(1, value.length() - 1);
		return ret;
	}

	/**
	 * @see at.dravovio.sys.common.mconfig.Key#setValue(java.lang.String)
	 */
	public void setValue(String value) {
		// The line length is checked with the key name, since name and value share one line.
		getLine().getMConfig().checkLineLen(getName(), value, TYPE_KEY);
		getLine().setValue(value);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Key#setQuotedValue(java.lang.String)
	 */
	public void setQuotedValue(String value) {
		value = putQuotes(value);
		getLine().getMConfig().checkLineLen(getName(), value, TYPE_KEY);
		getLine().setValue(value);
	}

	/**
	 * Put quotes around value.
	 * @param value The unquoted value
	 * @return The quoted value
	 */
	private String putQuotes(String value) {
		// A value quoted at only one end is left unchanged rather than quoted again.
		String ret = value;
		if (value != null && !value.startsWith("\"") && !value.endsWith("\""))
			ret = '\"' + value + '\"';
		return ret;
	}

	/**
	 * @return Returns the parent.
	 */
	public KeyParentPart getParent() {
		return (KeyParentPart) getLine().getParent().createMconfigPart();
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Key#getBooleanValue()
	 */
	public boolean getBooleanValue() throws IllegalArgumentException {
		// Throws when the value was not one of the known boolean words.
		if (isBoolean()) return booleanValue;
		throw new IllegalArgumentException(Messages.getString("KeyImpl.notBoolean", new String[]{getName()}));
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Key#isBoolean()
	 */
	public boolean isBoolean() {
		return isBoolean;
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Key#delete()
	 */
	public void delete() throws NestedCpuTagException {
		line.delete();
		line = null;
	}
}

/*
 * Describes one error found in a configuration line by passing every query to a wrapped Line: file
 * name, line number for a given CPU type, text and an error-cause bitmask. getStateString turns
 * that bitmask into readable flag names, which toString returns and logDebug writes to the log.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.ErrorLineInfo;
import org.apache.log4j.Category;

public class ErrorLineInfoImpl implements ErrorLineInfo {
	
	private static final Category logger = Category.getInstance(ErrorLineInfoImpl.class);

	private Line line;

	ErrorLineInfoImpl(Line line) {
		this.line = line;
	}
	
	public String getFileName() {
		return line.getFileName();
	}

	public int getLineNumber(CpuTypeInfo info) {
		return line.getLineNumber(info);
	}

	public String getText() {
		return line.getText();
	}

	public int getCause() {
		return line.getErrorCause();
	}
	
	void logDebug() {
		// Written only at debug level; the message starts with the flag names from getStateString,
		// followed by the file name and the line text.
		logger.debug(getStateString(getCause()) + " in " + getFileName() + ", " + " : " + getText());
	}

	public String toString() {
		return getStateString(getCause());
	}

	/**
	 * Each set bit of the state names one error.
	 */
	static String getStateString(int state) {
		// Names are appended in a fixed order with no separator, so a state with
		// ERROR_NOT_RECOGNIZED and ERROR_NESTED_INCLUDE set gives
		// "ERROR_NOT_RECOGNIZEDERROR_NESTED_INCLUDE", and a state of 0 gives an empty string.
		StringBuffer ret = new StringBuffer();
		if ((state & ERROR_NOT_RECOGNIZED) == ERROR_NOT_RECOGNIZED) {
			ret.append("ERROR_NOT_RECOGNIZED");
		}
		if ((state & ERROR_NESTED_CPU_ENTRY) == ERROR_NESTED_CPU_ENTRY) {
			ret.append("ERROR_NESTED_CPU_ENTRY");
		}
		if ((state & ERROR_LINE_TO_LONG) == ERROR_LINE_TO_LONG) {
			ret.append("ERROR_LINE_TO_LONG");
		}
		if ((state & ERROR_KEY_ON_ROOT_LEVEL) == ERROR_KEY_ON_ROOT_LEVEL) {
			ret.append("ERROR_KEY_ON_ROOT_LEVEL");
		}
		if ((state & ERROR_GROUP_OUTSITE_SECTION) == ERROR_GROUP_OUTSITE_SECTION) {
			ret.append("ERROR_GROUP_OUTSITE_SECTION");
		}
		if ((state & ERROR_SET_OUTSITE_GROUP) == ERROR_SET_OUTSITE_GROUP) {
			ret.append("ERROR_SET_OUTSITE_GROUP");
		}
		if ((state & ERROR_UNIT_OUTSITE_SET) == ERROR_UNIT_OUTSITE_SET) {
			ret.append("ERROR_UNIT_OUTSITE_SET");
		}
		if ((state & ERROR_NAME_TO_LONG) == ERROR_NAME_TO_LONG) {
			ret.append("ERROR_NAME_TO_LONG");
		}
		if ((state & ERROR_NESTED_INCLUDE) == ERROR_NESTED_INCLUDE) {
			ret.append("ERROR_NESTED_INCLUDE");
		}
		return ret.toString();
	}

}

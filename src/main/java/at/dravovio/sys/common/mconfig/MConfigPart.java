/*
 * Shared contract for every entry of an MConfig file (name, comment, CPU tag, line number and
 * deletion), plus the type codes for the kinds of parts.
 */
package at.dravovio.sys.common.mconfig;

/**
 * Part of an MConfig-File.
 * 
 */
public interface MConfigPart {

	public static final int TYPE_INVALID = -1;

	public static final int TYPE_COMMENT = 1;

	public static final int TYPE_EMPTY = 2;

	/**
	 * The two include codes, temporary and permanent, match the isTemp and isPerm pair on Include.
	 */
	public static final int TYPE_TEMP_INCLUDE = 3;

	public static final int TYPE_PERM_INCLUDE = 4;

	public static final int TYPE_CPU = 5;

	/**
	 * Structural codes rise from Key to Root in step with the nesting: Unit inside Set, Set inside
	 * Group, Group inside Section.
	 */
	public static final int TYPE_KEY = 20;

	public static final int TYPE_UNIT = 30;

	public static final int TYPE_SET = 40;

	public static final int TYPE_GROUP = 50;

	public static final int TYPE_SECTION = 60;
	
	public static final int TYPE_ROOT = 100;

	public int getLineNumber(final CpuTypeInfo cpuTypeInfo);

	public String getName();
	
	public void delete() throws NestedCpuTagException;

	public void setName(String name) throws IllegalArgumentException;

	public int getMaxNameLen();

	public int getMaxLineLen();

	public CpuTag getCpuTag();

	public String getComment();

	public void setComment(String comment);

	public boolean isDeleted();
}

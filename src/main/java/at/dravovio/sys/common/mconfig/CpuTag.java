package at.dravovio.sys.common.mconfig;

import at.dravovio.sys.Messages;

/**
 * Represents a cpu-Tag. A cpu-tag is either a CPU-Type or a CPU-ID.
 * 
 * The following Cpu-Types are available:
 * 
 * <ul>
 * <li><code>CPU_ALL</code>: Applies to all cpu's.</li>
 * <li><code>CPU_M386</code>: Only applies to M386 cpu's.</li>
 * <li><code>CPU_MP</code>: Only applies to MP cpu's.</li>
 * <li><code>CPU_MPC</code>: Only applies to MPC cpu's.</li>
 * <li><code>CPU_WT</code>: Only applies to WT cpu's.</li>
 * <li><code>CPU_CT</code>: Only applies to CT cpu's.</li>
 * <li><code>CPU_MX</code>: Only applies to MX cpu's.</li>
 * <li><code>CPU_MH</code>: Only applies to MH cpu's.</li>
 * </ul>
 * 
 * A CPU-ID is a number from 0 to 255. Its string representation is filled up
 * with leading zeros to 3 digits, for example: 000, 001, 123.
 */
public class CpuTag {

	/**
	 * Type of CPU.
	 */
	private int type;

	/**
	 * Processor-Number or -1 for NO_CPU.
	 */
	private int id;

	/**
	 * String representation of a CPU-Type.
	 */
	private static final String STR_CPU_MX = "MX";

	/**
	 * String representation of a CPU-Type.
	 */
	private static final String STR_CPU_WT = "WT";

	/**
	 * String representation of a CPU-Type.
	 */
	private static final String STR_CPU_CT = "CT";

	/**
	 * String representation of a CPU-Type.
	 */
	private static final String STR_CPU_MPC = "MPC";

	/**
	 * String representation of a CPU-Type.
	 */
	private static final String STR_CPU_MP = "MP";

	/**
	 * String representation of a CPU-Type.
	 */
	private static final String STR_CPU_M386 = "M386";

	/**
	 * String representation of a CPU-Type.
	 */
	private static final String STR_CPU_MH = "MH";

	/**
	 * String representation of a CPU-Type.
	 */
	private static final String STR_CPU_ALL = "ALL";

	/**
	 * CPU-Tag that applies to all CPU's.
	 */
	public static final CpuTag CPU_ALL = new CpuTag(STR_CPU_ALL);

	/**
	 * CPU-Tag that applies to WT cpu's
	 */
	public static final CpuTag CPU_WT = new CpuTag(STR_CPU_WT);

	/**
	 * CPU-Tag that applies to CT cpus
	 */
	public static final CpuTag CPU_CT = new CpuTag(STR_CPU_CT);

	/**
	 * Shared instance; createCpuTagFromType returns these rather than new objects.
	 */
	public static final CpuTag CPU_MP = new CpuTag(STR_CPU_MP);

	public static final CpuTag CPU_MPC = new CpuTag(STR_CPU_MPC);

	public static final CpuTag CPU_MX = new CpuTag(STR_CPU_MX);

	public static final CpuTag CPU_M386 = new CpuTag(STR_CPU_M386);
	
	
	public static final CpuTag CPU_MH = new CpuTag(STR_CPU_MH);


	/**
	 * Creates a new CPU-Tag from a Type-Code.
	 */
	public static CpuTag createCpuTagFromType(int typeCode) {

		// Unknown codes, including CPU_TYPE_NONE, give null rather than an exception.
		switch (typeCode) {
			case CpuTypeInfo.CPU_TYPE_ALL:
				return CPU_ALL;
			case CpuTypeInfo.CPU_TYPE_M386:
				return CPU_M386;
			case CpuTypeInfo.CPU_TYPE_MP:
				return CPU_MP;
			case CpuTypeInfo.CPU_TYPE_MPC:
				return CPU_MPC;
			case CpuTypeInfo.CPU_TYPE_WT:
				return CPU_WT;
			case CpuTypeInfo.CPU_TYPE_CT:
				return CPU_CT;
			case CpuTypeInfo.CPU_TYPE_MX:
				return CPU_MX;
			case CpuTypeInfo.CPU_TYPE_MH:
				return CPU_MH;			
			default:
				return null;
		}
	}

	/**
	 * Creates a new CPU-Tag from a Processor-Id.
	 */
	public CpuTag(int id) {

		// Ids outside 0..255 are rejected because the string form is padded to three digits.
		if ((id < 0) || (id > 255)) {
			throw new IllegalArgumentException("CpuTag.init: "
					+ Messages
							.getString("CpuTag.idNotValid", new String[]{String.valueOf(id)}));
		}

		// Order is (id, type): the type half is set to CPU_NO_ID.
		init(id, CpuTypeInfo.CPU_NO_ID);
	}

	/**
	 * Creates a new CPU-Tag from a String representation.
	 */
	public CpuTag(String str) {

		if (str.equals(STR_CPU_ALL)) {
			init(CpuTypeInfo.CPU_NO_ID, CpuTypeInfo.CPU_TYPE_ALL);

		} else if (str.equals(STR_CPU_M386)) {
			init(CpuTypeInfo.CPU_NO_ID, CpuTypeInfo.CPU_TYPE_M386);

		} else if (str.equals(STR_CPU_MP)) {
			init(CpuTypeInfo.CPU_NO_ID, CpuTypeInfo.CPU_TYPE_MP);

		} else if (str.equals(STR_CPU_MPC)) {
			init(CpuTypeInfo.CPU_NO_ID, CpuTypeInfo.CPU_TYPE_MPC);

		} else if (str.equals(STR_CPU_WT)) {
			init(CpuTypeInfo.CPU_NO_ID, CpuTypeInfo.CPU_TYPE_WT);

		} else if (str.equals(STR_CPU_CT)) {
			init(CpuTypeInfo.CPU_NO_ID, CpuTypeInfo.CPU_TYPE_CT);

		} else if (str.equals(STR_CPU_MX)) {
			init(CpuTypeInfo.CPU_NO_ID, CpuTypeInfo.CPU_TYPE_MX);
			
		} else if (str.equals(STR_CPU_MH)) {
			init(CpuTypeInfo.CPU_NO_ID, CpuTypeInfo.CPU_TYPE_MH);					

		} else if (isNumeric(str)) {
			// Only digits pass isNumeric, so parseInt never sees a sign, but this path skips the
			// 0..255 check of the int constructor; "999" yields id 999.
			init(Integer.parseInt(str), CpuTypeInfo.CPU_NO_ID);

		} else {
			throw new IllegalArgumentException("CpuInfo.init: "
					+ Messages.getString("CpuTag.typeNotValid", new String[]{str}));
		}
	}

	private void init(int id, int type) {

		// A tag is either an id or a type, never both; one of the two must be CPU_NO_ID.
		if ((id != CpuTypeInfo.CPU_NO_ID) && (type != CpuTypeInfo.CPU_NO_ID)) {
			throw new IllegalArgumentException("CpuTag.init: "
					+ Messages.getString("CpuTag.initError"));
		}

		this.id = id;
		this.type = type;
	}

	/**
	 * Checks whether the string is numeric.
	 * 
	 * @param s
	 *            Der zu prüfende String.
	 * @return Liefert true zurück wenn der String numerisch ist, sonst false.
	 */
	private boolean isNumeric(String s) {

		// Checks single bytes of the platform encoding; an empty string passes as numeric and then
		// makes parseInt throw NumberFormatException.
		byte[] bytes = s.getBytes();

		for (int i = 0; i < bytes.length; i++) {

			if (!Character.isDigit((char) bytes[i])) {

				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the CPU-Type of this object or CpuTypeInfo.CPU_NO_ID if object
	 * is a CPU-Id.
	 */
	public int getType() {

		return type;
	}

	/**
	 * Returns the CPU-ID of this object or CpuTypeInfo.CPU_NO_ID if object is
	 * CPU-Type
	 */
	public int getId() {

		return id;
	}

	/**
	 * Checks if this object is a CPU-ID.
	 */
	public boolean isCpuId() {

		return id != CpuTypeInfo.CPU_NO_ID;
	}

	/**
	 * Checks if this object is a CPU-Type.
	 */
	public boolean isCpuType() {

		return type != CpuTypeInfo.CPU_NO_ID;
	}

	/**
	 * Checks if this object is a CPU of type CpuTypeInfo.CPU_TYPE_ALL
	 */
	public boolean isCpuAll() {

		return type == CpuTypeInfo.CPU_TYPE_ALL;
	}

	/**
	 * Returns the CPU-Type of this object or CpuTypeInfo.CPU_NO_ID if object
	 * is a CPU-Id.
	 */
	public int getCpuType() {

		return type;
	}

	private int getCpuId() {

		return id;
	}

	/**
	 * Checks if the given CPU-Id matches the CPU-Id of this object.
	 */
	public boolean matchesId(int id) {

		if (id == CpuTypeInfo.CPU_NO_ID) {
			return false;
		}

		return this.id == id;
	}

	/**
	 * Checks if the given CPU-Type matches this Type. Matches will only be
	 * recognized if types are exactly equal.
	 */
	public boolean matchesExactType(int type) {

		// CPU_TYPE_ALL as an argument never matches exactly; use matchesTypeAll for the wildcard.
		if (type == CpuTypeInfo.CPU_NO_ID) {
			return false;
		}

		if (type == CpuTypeInfo.CPU_TYPE_ALL) {
			return false;
		}

		return this.type == type;
	}

	/**
	 * Checks whether this object is of type CpuTypeInfo.CPU_TYPE_ALL, which
	 * matches every given CPU-Type except CpuTypeInfo.CPU_NO_ID.
	 */
	public boolean matchesTypeAll(int type) {

		if (type == CpuTypeInfo.CPU_NO_ID) {
			return false;
		}

		// True for any requested type other than CPU_NO_ID, as long as this tag is ALL.
		return this.type == CpuTypeInfo.CPU_TYPE_ALL;
	}

	/**
	 * Checks whether this object exactly matches the given CPU-Type or is of
	 * type CpuTypeInfo.CPU_TYPE_ALL.
	 */
	public boolean matchesTypeExactOrTypeAll(int type) {

		return matchesExactType(type) || matchesTypeAll(type);
	}

	/* === Object ========================================================= */

	/**
	 * Performs an object comparison. All CPU-Tags are equal if they represent
	 * the same CPU-Id or CPU-Type.
	 */
	public boolean equals(Object o) {

		if (o == null) {
			return false;
		}

		// Exact class match, so subclasses are never equal; hashCode is not overridden, so tags
		// should not be used as hash keys.
		if (o.getClass().equals(getClass())) {

			CpuTag tmpCpuTag = (CpuTag) o;

			return (tmpCpuTag.getCpuId() == getCpuId())
					&& (tmpCpuTag.getCpuType() == getCpuType());
		}

		return false;
	}

	public String toString() {

		if (isCpuId()) {
			return getIdString();

		}
		switch (type) {
			case CpuTypeInfo.CPU_TYPE_ALL:
				return STR_CPU_ALL;
			case CpuTypeInfo.CPU_TYPE_M386:
				return STR_CPU_M386;
			case CpuTypeInfo.CPU_TYPE_MP:
				return STR_CPU_MP;
			case CpuTypeInfo.CPU_TYPE_MPC:
				return STR_CPU_MPC;
			case CpuTypeInfo.CPU_TYPE_WT:
				return STR_CPU_WT;
			case CpuTypeInfo.CPU_TYPE_MX:
				return STR_CPU_MX;
			case CpuTypeInfo.CPU_TYPE_CT:
				return STR_CPU_CT;
			case CpuTypeInfo.CPU_TYPE_MH:
				return STR_CPU_MH;			
			default:
				// Reached only if type holds a value none of the constructors produce.
				throw new RuntimeException(Messages.getString("Bug"));
		}
	}

	private String getIdString() {

		StringBuffer sb = new StringBuffer();
		String idStr = Integer.toString(getCpuId());
		// Example: id 7 gives "7", two zeros, result "007"; ids of three digits get no padding.
		int zeros = 3 - idStr.length();

		for (int i = 0; i < zeros; i++) {
			sb.append("0");
		}

		sb.append(idStr);

		return sb.toString();
	}

}

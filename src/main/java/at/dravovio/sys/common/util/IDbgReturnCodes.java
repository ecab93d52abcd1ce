package at.dravovio.sys.common.util;

public interface IDbgReturnCodes {
	
	/** Module errors, module Error base number */
	public static final int M_E_OK  = 0;
	/**
	 * The debug codes below are negative and carry this base in their middle bits. For example,
	 * -2146238175 is 0x80130121.
	 */
	public static final int M_ES_DBG	= 0x130000;

	/** debug module, 0 is success */
	/** Success */
	public static final int DBG_E_OK         = 0;
	/** Unknown system mode */
	public static final int DBG_E_SMODE      = -2146238175;
	/** Not enough memory */
	public static final int DBG_E_NOMEM      = -2146238173;
	/** Function timed out */
	public static final int DBG_E_TIMEOUT1   = -2146238170;
	/** No Object exists */
	public static final int DBG_E_NOOBJ      = -2146238162;
	/** Function not supported */
	public static final int DBG_E_NOTSUPP    = -2146238172;
	/** Given task not found, please specify valid TaskId*/
	public static final int DBG_E_NOTASK     = -2146238047;
	/** You haven't called DBG_SETDBGTASK before*/
	public static final int DBG_E_NODEBUG    = -2146238046;
	/** Debug task not attached*/
	public static final int DBG_E_NOATTACH   = -2146238045;
	/** Breakpoint not set*/
	public static final int DBG_E_NOBKPT     = -2146238044;
	/** No Symbol information available*/
	public static final int DBG_E_NOSYM      = -2146238043;
	/** Task missing (task name not found in list of running tasks) */
	public static final int DBG_E_TSKMISS    = -2146238042;
	/** Module didn't compile with SingleStepFlag*/
	public static final int DBG_E_NOSSTEP    = -2146238041;
	/** Exception callback already attached (and received)*/
	public static final int DBG_E_HAVECBACK  = -2146238040;
	/** No exception callback attached (and received)*/
	public static final int DBG_E_NOCBACK    = -2146238039;
	/** Breakpoint already set */
	public static final int DBG_E_HAVEBKPT	  = -2146238038;
	/** There are alredy too much breakpoints set */
	public static final int DBG_E_ALLBKPT    = -2146238037;

}

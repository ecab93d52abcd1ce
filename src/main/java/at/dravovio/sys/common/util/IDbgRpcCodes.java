package at.dravovio.sys.common.util;

/**
 * Debug procedure numbers are mostly even, with 143 as the exception. The flag groups below reuse
 * the same small values, so a flag only has meaning together with its procedure.
 */
public interface IDbgRpcCodes {
	
	/* 
	 * Transport layer specific procedure numbers 
	 */
	
	/** SMI Add/Remove from debug client list */
	public static final int SMI_PROC_SETDBG = 16;
	
	
	/* 
	 * Procedure numbers for Debug Module RPC-Interface 
	 */

	/** Debug interface attach to a task and receive exception information from debugged task */
	public static final int DBG_PROC_ATTACHEXC  			= 100;
	/** Debug interface detach from a task and stop receiving exception information */
	public static final int DBG_PROC_DETACHEXC  			= 102;
	/** Debug interface get task state of an attached task */
	public static final int DBG_PROC_TASKSTATE  			= 104;
	/** Debug interface set a breakpoint */
	public static final int DBG_PROC_SETBREAK   			= 106;
	/** Debug interface delete a breakpoint */
	public static final int DBG_PROC_DELBREAK   			= 108;
	/** Debug interface set a Watch point */
	public static final int DBG_PROC_SETWATCH   			= 110;
	/** Debug interface delete a Watch point */
	public static final int DBG_PROC_DELWATCH   			= 112;
	/** Debug interface get Backtrace information of the HLLTP */
	public static final int DBG_PROC_BACKTRACE  			= 114;
	/** Debug interface get specified variable's address */
	public static final int DBG_PROC_GETADDR           = 116;
	/** Debug interface find symbol */
	public static final int DBG_PROC_GETSYMBOL         = 118;
	/** Debug interface get breakpoint list */
	public static final int DBG_PROC_GETBREAKLST       = 120;
	/** Debug interface receive memory information */
	public static final int DBG_PROC_GETMEM     			= 130;
	/** Debug interface change memory content */
	public static final int DBG_PROC_SETMEM     			= 132;
	/** Debug interface receive contents of single or all registers */
	public static final int DBG_PROC_GETREG     			= 134;
	/** Debug interface change value of a specific register */
	public static final int DBG_PROC_SETREG     			= 136;
	/** Debug interface get all modules running on control */
	public static final int DBG_PROC_GETMODINFO         = 138;
	/** Debug interface get information about all or one callbackfunction number */
	public static final int DBG_PROC_GETCBINFO          = 140;
	/** Debug interface wait for debug event */
	public static final int DBG_PROC_GETNEXTEVT         = 142;
	/** Debug interface get last exceptions (task related) */
	public static final int DBG_PROC_GETLASTEXC         = 143;
	/** Debug interface configures IPCWatchDog */
	public static final int DBG_PROC_WDOGCFG            = 144;
	 
	
	/* 
	 * Debug procedures - SetDebugTask(), AttachTaskException() 
	 */
	
	/** SetDebugTask() method */
	public static final int DBG_SETDBGTASK=0x00;
	/** AttachTaskException() method */
	public static final int DBG_ATTACH=0x01;
	/** DetachTaskException() */
	public static final int DBG_DETACH=0x02;
	/** SuspendTaskException() */
	public static final int DBG_SUSPEND=0x03;
	/** ResumeTaskException() */
	public static final int DBG_RESUME=0x04;
	/** Step into a function */
	public static final int DBG_STEPINTO=0x05;
	/** Step over a function */
	public static final int DBG_STEPOVER=0x06;
	/** Step out of a function */
	public static final int DBG_STEPOUT=0x07;
	/** Continue execution */
	public static final int DBG_CONTBREAK=0x08;

	/* 
	 * Add/remove from DebugLst flags.
	 */
	
	/** Debug ping to SMI client - SMI_PROC_SETDBG */
	public static final int DBG_SENDTESTPING=0x01;
	/** Send to SMI Client the name of task that exception handling is attached - SMI_PROC_SETDBG */
	public static final int DBG_SENDTASKNAME=0x02;
	/** Receive exceptions by polling */
	public static final int DBG_POLLINGATTACH=0x04;
	
	/** 
	 * Transport layer specific external function calls flags.
	 * Use UDP as Transport Protocol
	 */
	public static final int DBG_P_UDP = 0x01;
	 
	/** Use TCP as Transport Protocol*/
	public static final int DBG_P_TCP = 0x02;
	  
	
	/* 
	 * FindSymbol() procedure Flags
	 */
	
	public static final int DBG_SYMBOL=0x01;
	/**
	 * FindSymbol flags are bit values that can be combined with DBG_SYMBOL.
	 */
	public static final int DBG_MODSTART=0x02;
 
	
	 /* 
	 *  GetNextSymbol() procedure Flags
	 */
	public static final int DBG_PREVSYM=0x01;
	 
	/* 
	 * Binary dump information procedures Flags
	 */

	public static final int DBG_BINARY  = 0x01;
	
	
 	/* Add/remove bkpt flag */
 	public static final int DBG_ALL =0x01;
 	/** Remove all breakpoint from this task */
 	public static final int DBG_TASK=0x02;
 	/** Remove all breakpoint from this module */
 	public static final int DBG_MODULE=0x04;
 	 
 	/* Add breakpoint type flag*/
 	/** mask of the lower flag bits */
 	public static final int DBG_BKPTMSK1=0x0f;
 	/** Continue breakpoint  */
 	public static final int DBG_CONT=0x10;
 	/** Temporary Breakpoint */
 	public static final int DBG_TEMP=0x20;
 	/** Breakpoint stops only once */
 	public static final int DBG_ONCE=0x40;
 	/** Multiple breakpoint stops (only breakpoint and watchpoint) */
 	public static final int DBG_MULTI=0x80;
 	/** mask of the upper flag bits */
 	public static final int DBG_BKPTMSK2=0xf0;
 	
 	/* Add/remove WBkpt type flag */
 	/** Write Instruction */
 	public static final int DBG_INST=0x00;
 	/** Data Watch byte */
 	public static final int DBG_DATAW1=0x01;
 	/** Data Watch word */
 	public static final int DBG_DATAW2=0x05;
 	/** Data Watch dword */
 	public static final int DBG_DATAW4=0x0d;
 	 
 	/* Add/remove READ/WBkpt type flag */
 	/** Data read/write Watch byte */
 	public static final int DBG_DATAWR1=0x03;
 	/** Data read/write Watch word */
 	public static final int DBG_DATAWR2=0x07;
 	/** Data read/write Watch dword */
 	public static final int DBG_DATAWR4=0x0f;
 	
}

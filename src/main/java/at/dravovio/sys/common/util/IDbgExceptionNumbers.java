package at.dravovio.sys.common.util;

/**
 * Numbers 0 to 18 follow the x86 CPU exception vectors. -1 (ping) and 31 (init done) are not CPU
 * vectors.
 */
public interface IDbgExceptionNumbers {
  
  /** Exception No. -1 = Ping exception. used by the debugger to test the target connection */
  public static final int DBG_EXC_PING                      = -1; 
  /** Exception No. 0 = Division by zero*/
  public static final int DBG_EXC_DIV                       = 0;
  /** Exception No. 1 = internal 8086 debug exception */
  public static final int DBG_EXC_DEBUG                     = 1;
  /** Exception No. 2 = non-maskable interrupt*/
  public static final int DBG_EXC_NMI                       = 2;
  /** Exception No. 3 = singlebyte breakpoint for internal 8086 debugger*/
  public static final int DBG_EXC_BREAKPOINT                = 3;
  /** Exception No. 4 = INTO overflow */
  public static final int DBG_EXC_OVERFLOW                  = 4;
  /** Exception No. 5 = Array bound error*/
  public static final int DBG_EXC_BOUND                     = 5;
  /** Exception No. 6 = Invalid Opcode*/
  public static final int DBG_EXC_INV_OPCODE                = 6;
  /** Exception No. 7 = No Device (no add. co-processor)*/
  public static final int DBG_EXC_NO_DEVICE                 = 7;
  /** Exception No. 8 = Double Fault (more that one exception occurred without an
   * intermediate handling of the CPU */
  public static final int DBG_EXC_DOUBLE_FAULT              = 8;
  /** Exception No. 9 = Reserved, should never occur*/
  public static final int DBG_EXC_RESERVED1                 = 9;
  /** Exception No. 10 = Invalid TSS (Task State Segment)*/
  public static final int DBG_EXC_INV_TSS                   = 10;
  /** Exception No. 11 = Access to not present segment*/
  public static final int DBG_EXC_NO_SEGMENT                = 11;
  /** Exception No. 12 = Stack segment fault*/
  public static final int DBG_EXC_STACK_FAULT               = 12;
  /** Exception No. 13 = General Protection failure*/
  public static final int DBG_EXC_PROTECT_FAULT             = 13;
  /** Exception No. 14 = Page Fault*/
  public static final int DBG_EXC_PAGE_FAULT                = 14;
  /** Exception No. 15 = Reserved*/
  public static final int DBG_EXC_RESERVED2                 = 15;
  /** Exception No. 16 = coprocessor/floating point error*/
  public static final int DBG_EXC_CP_ERROR                  = 16;
  /** Exception No. 17 = Alignment check (only 486 and Pentium) */
  public static final int DBG_EXC_ALIGNMENT                 = 17;
  /** Exception No. 18 = CPU Machine Check (only Pentium)*/
  public static final int DBG_EXC_MACHINE                   = 18;
  /** Exception No. 31 = Init done exception.*/
  public static final int DBG_EXC_INITDONE                  = 31;
  
}

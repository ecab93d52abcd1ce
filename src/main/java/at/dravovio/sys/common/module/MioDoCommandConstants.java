package at.dravovio.sys.common.module;

/**
 * Konstanten die für M-IO/do zur Programmierung benutzt werden.
 */
public interface MioDoCommandConstants
{
   /**
    * Parameter flags: the top bits mark by-value (by-reference is zero), in, out or both, and the
    * low 16 bits hold the length.
    */
   int MIO_P_VAL = 0x80000000;
   int MIO_P_REF = 0x00000000;
   int MIO_P_IN =  0x40000000;
   int MIO_P_OUT = 0x20000000;
   /**
    * Equals MIO_P_IN | MIO_P_OUT.
    */
   int MIO_P_INOUT = 0x60000000;
   int MIO_P_LENMSK = 0x0000FFFF;
}

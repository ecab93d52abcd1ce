package at.dravovio.sys.common.net;

public interface Connection 
{
    
    // -----------------------------------------------------------------
    // SUN-stuff: Buffers lenth needed for RPC
    // -----------------------------------------------------------------
    public static final int MAX_BUFFER_LENGTH = 3072; // 3*1024

    /**
    * BUFFLEN is the max size of any byte array used
    */
    public static final int BUFFLEN = 2048; // 2*1024;
    
    /**
     * Length of buffer for reading lists of data.
     */
    public static final int DATALEN = 2008;
    
    
        // ----------------------------------------------------------------
        // Constants for encoding RPC
        // ----------------------------------------------------------------

        /**
         * SUN RPC protocol version
         */
        public static final int RPC_MSG_VERSION = 2;        

        /**
         * Encoded msg direction in a RPC call
         */
        public static final int CALL = 0;

        /**
         * Encoded msg direction in a RPC reply
         */
        public static final int REPLY = 1;

        /**
         * RPC_MISMATCH and MSG_ACCEPTED are both 0; they are read from different fields of a
         * reply, so the same value does not clash.
         */
        public static final int RPC_MISMATCH = 0;

        public static final int MSG_ACCEPTED = 0;
        // ----------------------------------------------------------------
        // Expected results after a RPC call
        // ----------------------------------------------------------------
        public static final int SUCCESS = 0;
        public static final int PROG_UNAVAIL = 1;
        public static final int PROG_MISMATCH = 2;
        public static final int PROC_UNAVAIL = 3;
        public static final int SYSTEM_ERR = 5;

    public abstract int getTimeout();

    public abstract void setTimeout(int timeout);

}

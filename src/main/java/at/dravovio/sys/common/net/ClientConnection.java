package at.dravovio.sys.common.net;

import at.dravovio.sys.common.smi.RpcCall;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Base for RPC client connections; subclasses supply the transport through newCall, sendCall and
 * getCallBufferLength.
 */
public abstract class ClientConnection implements Connection {

    /**
     * the address of the server we are talking to
     */
    protected InetAddress address;

    /**
     * path to remote resource
     */
    protected String path;

    /**
     * this the id of the next call
     */
    protected int xId;

    /**
     * port on the server we are talking to
     */
    protected int port;

    /**
     * the program we are talking to
     */
    protected int prog;

    /**
     * the version of the program
     */
    protected int version;

    /**
     * the procedure we are calling
     */
    protected int proc;

    /**
     * the connection timeout in millis
     */
    private int timeout = 0;

    /**
     * flag indicating whether the connection is established 
     */
    protected boolean isConnected = false;
    
    /**
     * Default transaction ids: start from the low 16 bits of the clock and then count up by one
     * per call.
     */
    private IXIdFactory xIdFactory = new IXIdFactory ()
    {
        public int getNextXId(int previous){
            return previous + 1;
        };
        public int generateFirstXId ()
        {
            // Masking with 0xffff keeps the first id in 0..65535, so different connections usually
            // start at different ids. For example, a clock value ending in 0x12345678 gives
            // 0x5678.
            return ((int) System.currentTimeMillis()) & 0x0000ffff;
        }
    };

    /**
     * constructor for the connection 
     * @param address the InetAddress of the destination
     * @param path the path of a file to load or null
     * @param timeout the connection-timeout in millis to use
     */
    public ClientConnection (InetAddress address, String path, int timeout)
    {
        // A missing path is stored as an empty string, so subclasses never see null.
        this.address = Util.getInetAddress(address);
        // a missing path is stored as an empty string
        if (path != null)
        	this.path = path;
        else
        	this.path = "";
        // The first id comes from the default factory; setXIdFactory starts the sequence again
        // with its own first id.
        this.xId = this.xIdFactory.generateFirstXId();
        this.timeout = timeout;
    }

    /**
     * Initializes a new rpc-call 
     * @param procedure the number of the proc to call
     * @return LeOutputStream the OutputStream to write the procedure params to
     */
    public abstract LeOutputStream newCall (int procedure)
    throws IOException;

    /**
     * set a timeout for the connection
     * @param timeout in ms  
     */
    public void setTimeout (int timeout)
    {
        this.timeout = timeout;
    }

    /**
     * 
     * @return the timeout in millis 
     */
    public int getTimeout ()
    {
        return this.timeout;
    }

    /**
     * get the address to which the connection is established
     * @return InetAddress
     */
    public InetAddress getInetAddress ()
    {
        return this.address;
    }

    /**
     * this method has to be called before any call onto the connection!
     * a call could be: -newCall
     *                  -sendCall
     *                  -sendCall(..)
     *                  -getTimeout ()
     *                  -setTimeout ()
     *                  -getCallBufferLength ().
     */
    public void connect (int port, int prog, int version)
    throws IOException
    {
        // This only records the target and sets the flag. Nothing goes over the network here.
        this.port = port;
        this.prog = prog;
        this.version = version;
        this.isConnected = true;
    }

    /**
     * closes the connection
     * @throws IOException
     */
    public void close ()
    throws IOException
    {
        this.isConnected = false;
    }

    /**
     * send the call to the server and wait for a reply from this server
     * @param procedure
     * @return the stream to read the reply from
     * @throws IOException
     */
    public abstract LeInputStream sendCall (int procedure)
    throws IOException;

    /**
     * write a RpcCall-object into a new call and wait for the 
     * answer from that connection.
     * @param procedure
     * @param c
     * @return the stream to read the reply from
     */
    public synchronized LeInputStream sendCall (int procedure, RpcCall c, int replyProc)
    throws IOException
    {
        // The parameters must be written into the stream from newCall before sendCall transmits
        // them. The method is synchronized so that two threads cannot interleave their calls on
        // one connection.
        c.writeTo(this.newCall(procedure));
        return this.sendCall(replyProc);
    }

    /**
     * get the length of the buffer used for communication 
     * @return int
     */
    public abstract int getCallBufferLength ();

    /**
     * Indicates whether the connection is already established
     * @return boolean
     */
    public boolean isConnected ()
    {
        return this.isConnected;
    }

    /**
     * close runs on collection as a fallback when the caller never closed the connection. In this
     * class close only clears the flag.
     */
    protected void finalize()
    throws Throwable
    {
        super.finalize();
        this.close();
    }
    
    /**
     * Advances and returns the id, so each call gets a new one. With the default factory the id
     * can wrap past Integer.MAX_VALUE.
     */
    protected int getNextXId() {
        this.xId = this.xIdFactory.getNextXId(this.xId);
        return this.xId;
    }

    /**
     *
     * @param xIdFactory
     */
    public void setXIdFactory(IXIdFactory xIdFactory) {
        // Replacing the factory also resets xId, so ids from the old factory are not continued.
        this.xIdFactory = xIdFactory;
        this.xId = this.xIdFactory.generateFirstXId();
    }
}

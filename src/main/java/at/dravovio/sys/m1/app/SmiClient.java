/*
 * Client side of an SMI call over a native endpoint, with fixed 2048-byte buffers. newCall resets
 * the out buffer, the caller writes arguments into the returned stream, and sendCall sends them,
 * polls for the reply, checks its return code and returns the input stream over the reply payload.
 * The input buffer is reused, so each sendCall overwrites the data from the previous one.
 */
package at.dravovio.sys.m1.app;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.IXIdFactory;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.net.RpcProcException;
import org.apache.log4j.Category;
import at.dravovio.sys.m1.util.M1System;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Objects of this class represent a client.
 */
class SmiClient extends ClientConnection {
    private static final Category logger = Category.getInstance(SmiClient.class);

    private RpcByteArrayOutputStream outByteStream;
    private LeOutputStream          outStream;
    protected byte[]                inBuff;
    protected ByteArrayInputStream  inByteStream;
    protected LeInputStream         inStream;
    private int                     smiId;

    public SmiClient(M1SwModule module, int protocol) {
        super(null, "", protocol);
        smiId   = Smi.create(module.getMinVersion(), module.getMaxVersion());
        inBuff = new byte[2048];
        inByteStream = new ByteArrayInputStream(inBuff);
        inStream = new LeInputStream(inByteStream);
        outByteStream = new RpcByteArrayOutputStream(2048);
        outStream     = new LeOutputStream(outByteStream);
    }

    public LeOutputStream newCall(int proc)
    {
        // Stores the procedure number for the next sendCall and discards any arguments written
        // before.
        this.proc = proc;
        outByteStream.reset();
        return outStream;
    }

    public synchronized LeInputStream sendCall(int timeout) throws IOException {
        int polltimes;
        byte data[] = null;
        
        int status[] = { -1 };

        // Each call uses the current xId and then increments it; a negative native result means
        // the call was not sent.
        if (Smi.sendCall(smiId, 0, xId++, port, 2, proc,
                    		    outStream.outBuff.toByteArray(), outStream.outBuff.size()) < 0) {
            throw new java.io.IOException("SMI send call failed!");
        }

        // Example: a clock rate of 60 gives a delay of 15 per receive attempt, so a timeout of 100
        // allows 100 / 15 + 1 = 7 attempts; any negative timeout allows Integer.MAX_VALUE
        // attempts.
        int delay = (M1System.clockRateGet() / 4);
        if (timeout >= 0) {
        	polltimes = timeout / delay + 1;
        } else {
        	polltimes = Integer.MAX_VALUE;
        }
        
        // poll for the reply; a timeout of -1 waits without limit
        for (int i = 0; (i < polltimes || timeout == -1) && status[0] == -1; i++) {
            data = Smi.receiveMsg(smiId, delay, status);
        }

        // A status that is still negative means no reply arrived, which is reported as null rather
        // than as an exception.
        if (status[0] < 0) return null;
        
        try {
        	inByteStream.reset();
        	// The reply must fit in the 2048-byte buffer; reset rewinds the stream so that reading
        	// starts at the new data.
        	System.arraycopy(data, 0, inBuff, 0, data.length);
        	
        	// skip the reply header
        	inStream.readLeInt();
        	inStream.readLeInt();
        	inStream.readLeInt();
        	inStream.readLeInt();
        	int ret = inStream.readLeInt(); // returnCode
        	
        	if (ret < 0) {
                // Only this return code becomes an RpcProcException; any other negative code
                // becomes a plain IOException.
                if (ret == -2147352318) {
                    String errorMessage = "SmiClient.sendCall: " +
                    		at.dravovio.sys.Messages.getString("SmiClient.procNotValid") + "!";
                    logger.error(errorMessage);
                    throw new RpcProcException(errorMessage);
                } else {
                    String errorMessage= "SmiClient.sendCall: " + 
                    		at.dravovio.sys.Messages.getString("SmiClient.callFailed") + "!";
                    logger.error(errorMessage);
                    throw new IOException(errorMessage);
                }
            }
        	
        	// remove all rpc specific fields
        	byte[] buf = Smi.getData(data);
        	
        	inByteStream.reset();
        	System.arraycopy(buf, 0, inBuff, 0, buf.length);
        } finally {
        	// Runs on every path once a reply arrived, including the throwing ones, so the native
        	// reply buffer is released.
        	Smi.freeData(data);
        }
        return inStream;
    }

    public synchronized void close() throws IOException {
        // After the first close smiId is 0, so later calls do nothing.
        if (smiId != 0) {
            Smi.delete(smiId);
            smiId = 0;
            super.close();
        }
    }

	public int getCallBufferLength() {
		return outByteStream.size();
	}
	
	public void setXIdFactory(IXIdFactory xIdFactory) {}
}

package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import org.apache.log4j.Category;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;

/**
 * This class provides some helper functions for a rpc client...
 *
 */
abstract class RpcClient extends ClientConnection {
    /**
     * Shared by every RpcClient subclass; messages carry the class name prefix so callers can tell
     * which step failed.
     */
    private static final Category logger = Category.getInstance(RpcClient.class);

    private RpcByteArrayOutputStream outByteStream;
    protected LeOutputStream outStream;

    protected byte[] inBuff;
    protected ResizableByteArrayInputStream inByteStream;
    protected LeInputStream inStream;

    protected int authLen;
    protected byte[] authentication;

    /**
     * Default transaction ids start from the low 16 bits of the clock and then count up by one per
     * call.
     */
    private IXIdFactory xIdFactory = new IXIdFactory() {
        public int getNextXId(int xid) {
            return ++xid;
        }
        public int generateFirstXId() {
            // Masking keeps the first id between 0 and 65535, so it never starts negative even
            // though the clock value is truncated to int.
            return ((int) System.currentTimeMillis() & 0x0000FFFF); 
        }
    };

    /**
     * Replacing the factory affects only ids produced from the next call on; the current xId is
     * kept and passed to the new factory.
     */
    public void setXIdFactory(IXIdFactory newXIdFactory) {
        xIdFactory = newXIdFactory;
    }

    /**
     * Advances and stores xId, so analyseReply compares the reply against the id of the most
     * recent newCall.
     */
    protected int getNextXId() {
        xId = xIdFactory.getNextXId(xId);
        return xId;
    }

    public RpcClient(InetAddress destIP, String destPortName, int destPortNo, int authLen, byte[] authentication) {
        super(destIP, destPortName, destPortNo);

        // Fixed 3072-byte receive buffer; inByteStream and inStream both wrap this same array, so
        // subclasses fill inBuff and then read through inStream.
        inBuff = new byte[3072];

        inByteStream = new ResizableByteArrayInputStream(inBuff);
        inStream = new LeInputStream(inByteStream);

        this.authLen = authLen;
        this.authentication = authentication;

        // Without authentication the header ends in two zero ints for the credential, which the
        // stream can grow past if needed.
        if (authLen == 0)
            outByteStream = new RpcByteArrayOutputStream(0x0800); //first small, later auto grow

        else    //TODO: maybe a better solution for rpc authentication arrays
            outByteStream = new RpcByteArrayOutputStream(0x0800 + authLen - 8);

        outStream = new LeOutputStream(outByteStream);
    }

    /**
     * writes call message serially to a buffered stream
     * message is sent later by sendCall
     * (no immediate send, because of message over several packets for some targets)
     * 
     * @return the LeOutputStream to write the call data before sending the buffer
     * @throws IOException
     */
    public LeOutputStream newCall(int procedure) throws IOException {
        // Kept so error messages for an unavailable procedure can name it.
        proc = procedure;

        // Reset drops any previous call, so a new call must only be started after the earlier one
        // has been sent.
        outByteStream.reset();
        outStream.writeInt(getNextXId());    // unique Call/Reply-transaction-identifier
        outStream.writeInt(0);            // type: Call-0/Reply-1
        outStream.writeInt(2);            // rpc version
        outStream.writeInt(prog);
        outStream.writeInt(version);
        outStream.writeInt(proc);   // identifies the procedure to be called,
                                    // invalid value ==> PRC_UNAVAIL

        //Authentication: (Null-Authentication) Flavour-Len-Data
        if (authLen == 0) {
            outStream.writeInt(0);    //auth flavour None
            outStream.writeInt(0);    //auth len
        } else {
            // The authentication array is written raw and must already hold flavour, length and
            // data in wire order; only the first authLen bytes are sent.
            outStream.write(authentication, 0, authLen);
        }

         //Verifier
        int verifier = 0; //verifier: (Nul-Authentication) Flavour_Len-Data
        outStream.writeInt(verifier);    //verifier: flavour = none
        outStream.writeInt(verifier);    //verifier: len=0

        // Callers append the procedure arguments after this header on the same stream.
        return outStream;
    }
    
    /**
     * Length of the rpc call buffer. 
     * 
     * @return Length of the rpc call buffer.
     */
    public int getCallBufferLength() {
        return outByteStream.size();
    }

    /**
     * analyseReply should be called after sending a Remote Procedure call
     * parses the data received from the Remote Procedure Call...
     * 
     * @return the LeInputStream to read the result data
     * 
     * @param msgCharCount #of bytes received
     * 
     * @throws RpcException
     * @throws IOException
     */
    protected LeInputStream analyseReply(int msgCharCount) throws IOException, RpcXidException {
        // Reads the reply header in order: xid, message type, reply status, verifier, accept
        // status; any reordering would misread every later field.
        int temp = 0;
        int resultLen = 0;

        try {
            temp = inStream.readInt();        //Call/Reply-Talk-Id
            // A stale or foreign reply is reported as RpcXidException so callers can discard it
            // and keep waiting.
            if (temp != xId)                // Id has to match to call Id
            {
                String msg =
                    "RpcClient.analyseReply: "
                        + Messages.getString("RpcClient.invalidXID", new String[] { String.valueOf(temp), String.valueOf(xId) });
                logger.info(msg);
                throw new RpcXidException(msg);
            }
            if (inStream.readInt() != 1)   // type has to be 1 (response)
            {
                String msg =
                    "RpcClient.analyseReply: " + Messages.getString("RpcClient.invalidRPCType") + "!";
                logger.error(msg);
                throw new RpcException(msg);
            }
            temp = inStream.readInt();    // response status
            // 12 bytes consumed so far: xid, type and status.
            msgCharCount -= 12;            // subtract 12 Bytes from msg length

            //message denied (status != 0)
            if (temp != 0) {
                // A nonzero reject status is treated as an authentication failure; zero is
                // followed by the lowest and highest supported versions.
                if (inStream.readInt() == 0) //reject_stat; rpc version mismatch (rc=0)
                {
                    String msg =
                        "RpcClient.analyseReply: "
                            + Messages.getString("RpcClient.rpcMismatch")
                            + "; "
                            + inStream.readInt()
                            + "/"
                            + inStream.readInt();
                    logger.error(msg);
                    throw new RpcException(msg);
                } else {
                    //authentication error
                    String msg =
                        "RpcClt.receive: " + Messages.getString("RpcClient.authError");
                    logger.error(msg);
                    throw new AuthenticationException(msg);
                }
            }
            //read Null-Authentication: verifier
            inStream.readInt();
            inStream.readInt();

            //read accept status
            temp = inStream.readInt();
            // The running count is left reduced by the 24 header bytes but is not returned or used
            // further.
            msgCharCount -= 12;            // subtract (8+4) bytes from msg length

            if (temp == 0) //success status
            {
                // The stream is now positioned at the start of the result data.
                return inStream;
            } else if (temp == 2) //program version mismatch, accept stat=2
            {
                String msg =
                    "RpcClient.analyseReply: "
                        + Messages.getString("RpcClient.acceptError")
                        + "; "
                        + temp
                        + "/"
                        + inStream.readInt()
                        + "/"
                        + inStream.readInt();
                logger.error(msg);
                throw new RpcException(msg);
            } else if (temp == 3) //PROC_UNAVAIL:
            {
                String msg =
                    "RpcClient.analyseReply: "
                        + Messages.getString(
                            "RpcClient.procNotAvailable",
                            new String[] { String.valueOf(proc)})
                        + temp;
                logger.warn(msg);
                throw new RpcProcNotAvailableException(msg);
            } else if (temp == 5) //security error
            {
                String msg =
                    Messages.getString(
                        "RpcClient.acceptError.security",
                        new String[] { String.valueOf(proc)});
                logger.error(msg);
                throw new SecurityException(msg);
            } else {
                String msg =
                    "RpcClient.analyseReply: "
                        + Messages.getString("RpcClient.acceptError")
                        + "; "
                        + temp;
                logger.error(msg);
                throw new RpcProcException(msg);
            }
        } catch (EOFException ex) {
            String msg = "RpcClt.receive: " + Messages.getString("RpcClient.eofError") + "!";
            logger.error(msg);
            throw new RpcException(msg);
        }
    }
}

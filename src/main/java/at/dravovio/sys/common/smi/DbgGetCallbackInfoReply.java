/*
 * Parses the callback info reply: readReply reads eleven words in order, keeps the first eight in
 * fields exposed by getters and discards the last three. Nothing is validated, so every value is
 * returned exactly as received.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgGetCallbackInfoReply extends RpcReply {

    /**
     * Only readReply fills these fields, and their declaration order matches the order in which
     * they are read.
     */
    private int ipAddr;
    private int progNumber;
    private int protocolVersion;
    private int protocolType;
    private int procedureNumber;
    private int userParameter;
    private int callbackId;
    private int mode;

    public DbgGetCallbackInfoReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    public int getCallbackId() {
        return callbackId;
    }

    public int getIpAddr() {
        return ipAddr;
    }

    public int getMode() {
        return mode;
    }

    public int getProcedureNumber() {
        return procedureNumber;
    }

    public int getProgNumber() {
        return progNumber;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public int getUserParameter() {
        return userParameter;
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        // Each read takes the next word, so adding or removing a read shifts every later field;
        // for example, skipping this line would put the second word into ipAddr.
        ipAddr = stream.readLeInt();                        // IPAddr
        progNumber = stream.readLeInt();                    // ProgNumber
        protocolVersion = stream.readLeInt();               // ProtocolVersion
        protocolType = stream.readLeInt();                  // ProtocollType
        procedureNumber = stream.readLeInt();               // ProcedureNumber
        userParameter = stream.readLeInt();                 // UserParameter
        callbackId  = stream.readLeInt();                   // CallBackId
        mode  = stream.readLeInt();                         // Mode
        // The last three words are consumed but not kept, and they are still read so that the
        // stream is left after all eleven.
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();              // ActualLength
        @SuppressWarnings("unused")
        int BytesProcessed = stream.readLeInt();            // BytesProcessed
        @SuppressWarnings("unused")
        int DownloadParam = stream.readLeInt();             // DownloadParam
    }

}

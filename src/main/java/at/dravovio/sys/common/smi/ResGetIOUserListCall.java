package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This is the call running a similar procedure like GetIOUserListReply reply.
 */
public class ResGetIOUserListCall extends RpcCall {

    private int cardNumber;
    private int channelNumber;
    private static final int RES_PROC_IOUSER = 196;

    public ResGetIOUserListCall(int cardNumber, int channelNumber) {
        super(RES_PROC_IOUSER);
        this.cardNumber = cardNumber;
        this.channelNumber = channelNumber;
    }

    /**
     * Method it used to stream out the call.
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // Card number then channel number as little-endian ints; the order must match what the
        // server expects for procedure 196.
        os.writeLeInt(cardNumber);
        os.writeLeInt(channelNumber);
    }
}

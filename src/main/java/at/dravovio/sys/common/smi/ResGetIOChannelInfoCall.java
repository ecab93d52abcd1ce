/*
 * Builds a request for one IO channel's information, keyed by card and channel number; RpcCall
 * receives procedure number 188, and writeTo sends the two ints as the call body.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This is the call related to the GetIOChannelInfoReply
 */
public class ResGetIOChannelInfoCall extends RpcCall {

    private int cardNumber;
    private int channelNumber;
    private static final int RES_PROC_IOCHINFO = 188;

    public ResGetIOChannelInfoCall(int cardNumber, int channelNumber) {
        super(RES_PROC_IOCHINFO);
        this.cardNumber = cardNumber;
        this.channelNumber = channelNumber;
    }

    /**
     * Binary data streaming out
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // Card number goes first and channel number second, and swapping them would change which
        // channel is asked for.
        os.writeLeInt(cardNumber);
        os.writeLeInt(channelNumber);
    }
}

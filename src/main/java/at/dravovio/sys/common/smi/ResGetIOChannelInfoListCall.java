package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This is the call used for getting resource (io related) information.
 * It related to ResGetIOChannelInfoListReply.
 */
public class ResGetIOChannelInfoListCall extends RpcCall {

    private int cardNumber;
    private int firstIndex;
    private int lastIndex;

    private static final int RES_ROC_IOCHINFOLST = 190;

    public ResGetIOChannelInfoListCall(int cardNumber, int firstIndex, int lastIndex) {
        // The procedure number 190 selects this request on the server; the reply is parsed by
        // ResGetIOChannelInfoListReply.
        super(RES_ROC_IOCHINFOLST);
        this.cardNumber = cardNumber;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

//	Binary data streaming out
    public void writeTo(LeOutputStream os) throws IOException {
        // Three little-endian ints in fixed order: card, first index, last index.
        os.writeLeInt(cardNumber);
        os.writeLeInt(firstIndex);
        os.writeLeInt(lastIndex);
    }

}

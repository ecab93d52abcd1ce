package at.dravovio.sys.common.net;

/**
 * M1 Protocol Exception. It is thrown by the M1 API if the protocol to be
 * established to a remote M1 System is not supported or otherwise invalid.
 */
public class M1ProtocolException extends Exception {

    public M1ProtocolException() {
        super();
    }

    /**
     * Thrown by M1LocalController for protocol numbers other than 0, 1, 3 or 4.
     */
    public M1ProtocolException(String msg) {
        super(msg);
    }
}

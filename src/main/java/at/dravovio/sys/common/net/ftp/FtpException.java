package at.dravovio.sys.common.net.ftp;

import java.io.IOException;

/**
 * This exception is thrown, if the ftp server answers with an error reply
 * 
 */
public class FtpException extends IOException {

    /**
     * Stays -1 when built with the message-only constructor, so getReplyCode then reports the code
     * as unknown.
     */
    private int replyCode = -1;

    /**
     * Creates a new FtpException
     * 
     * @param msg error message
     */
    public FtpException(String msg) {
        super(msg);
    }

    /**
     * Creates a new FtpException
     * 
     * @param msg error message
     * @param replyCode reply code of the server
     */
    public FtpException(String msg, int replyCode) {
        super(msg);
        this.replyCode = replyCode;
    }

    /**
     * @return the reply code of the server, -1 if unknown
     */
    public int getReplyCode() {
        return replyCode;
    }
}

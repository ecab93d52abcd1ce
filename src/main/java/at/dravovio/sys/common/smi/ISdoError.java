package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Interface that every ErrorInfo has to implement.
 * The method {@link ISdoError#readFrom readFrom} reads in the error-info data
 */
public interface ISdoError {

    /**
     * Must consume exactly the bytes of one error-info block so that the following stream data
     * stays aligned.
     */
    public void readFrom(LeInputStream in) throws IOException;

    public short getAdditionalCode();

    public byte getErrorClass();

    public byte getErrorCode();
}

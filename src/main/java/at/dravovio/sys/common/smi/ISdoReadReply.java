/*
 * Exposes an SDO read reply: data with its length, error details, and the return code.
 */
package at.dravovio.sys.common.smi;

public interface ISdoReadReply {

    public int getError();
    
    public byte[] getData();

    public ISdoError getErrorInfo();

    public int getLength();

    public int getRetCode();

    public void checkRetCode() throws RpcReplyException;
}

/*
 * Like the SDO read reply's contract, minus the data and length getters.
 */
package at.dravovio.sys.common.smi;

public interface ISdoWriteReply {

    public int getError();

    public ISdoError getErrorInfo();

    public int getRetCode();

    public void checkRetCode() throws RpcReplyException;

}

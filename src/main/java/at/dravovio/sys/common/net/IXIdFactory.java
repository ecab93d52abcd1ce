package at.dravovio.sys.common.net;

/**
 *
 * Interface for {@link RpcClient RpcClient} calls to provide unique transaction ids, as well as first transaction id for
 * new connection.
 */
public interface IXIdFactory {

	/**
	 * Provides the next transaction id, which is calculated based on the oldXId.
	 *
	 * @param oldXId -
	 *            previous transaction id
	 * @return new transaction id
	 */
	int getNextXId(int oldXId);

	/**
	 * Provides a valid transactionId to use to first RPC call (e.g. for a newly established connection).
	 *
	 * @return int - valid transactionId
	 */
	int generateFirstXId();
}

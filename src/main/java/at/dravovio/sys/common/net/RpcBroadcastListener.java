/*
 * Receives each parsed broadcast RPC reply with the address it came from.
 */
package at.dravovio.sys.common.net;

import java.io.IOException;
import java.net.InetAddress;

public interface RpcBroadcastListener {
	void replyReceived(LeInputStream leInputStream, InetAddress replierAddress) throws IOException;
}

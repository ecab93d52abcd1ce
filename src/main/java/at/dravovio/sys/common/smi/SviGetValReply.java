/*
 * Parses the reply to a value read. After the base header, the given variable reads its own value
 * from the stream, using its own length from getLen().
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;

public class SviGetValReply extends RpcReply {
	public SviGetValReply(LeInputStream in, SviVariable var) throws IOException, M1Exception {
		super(in);
		var.readFrom(in, var.getLen());
	}
}

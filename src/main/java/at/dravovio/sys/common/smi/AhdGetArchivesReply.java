/*
 * Decodes the reply listing archive names: an int count followed by that many 40-byte name fields,
 * the width the calls also use for archive names.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class AhdGetArchivesReply extends RpcReply {
	private int numArchives;
	private String [] archives;
	
	public AhdGetArchivesReply(LeInputStream in) throws IOException {
		super(in);
	}

	public int getNumberOfArchives() {
		return numArchives;
	}
	
	public String [] getArchives() {
		return archives;
	}

	protected void readReply(LeInputStream in) throws IOException {
		numArchives = in.readLeInt();
		
		Vector names = new Vector();
		
		// A zero or negative count skips the loop, leaving an empty array.
		for (int i = 0; i < numArchives; i++) {
			names.add(in.readString(40));
		}
		
		archives = (String []) names.toArray(new String[names.size()]);
	}

}

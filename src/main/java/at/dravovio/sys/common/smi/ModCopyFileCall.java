/*
 * Builds RPC call 116, carrying a source and a destination name.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModCopyFileCall extends RpcCall
{
  private String sourceName;
  private String destinationName;

  public ModCopyFileCall(String sourceName, String destinationName)
  {
    super(116);
    this.sourceName = sourceName;
    this.destinationName = destinationName;
  }
  
  public void writeTo(LeOutputStream out) throws IOException
  {
    // A constant 2 is written ahead of the two names. Both names use width 12*7 = 84.
    out.writeLeInt(2);
    out.writeString(sourceName, 12*7);
    out.writeString(destinationName, 12*7);
  }
}

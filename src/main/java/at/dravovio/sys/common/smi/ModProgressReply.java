/*
 * Parses a progress reply with a reboot value and done and total counts, all three as ints.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply to a ModProgressCall.
 * @see ModProgressCall
 */
public class ModProgressReply extends RpcReply
{
  private int reboot;
  private int done;
  private int total;

  public ModProgressReply(LeInputStream in) throws IOException
  {
    super(in);
  }

  public int getReboot()
  {
    return reboot;
  }

  public int getDoneSize()
  {
    return done;
  }

  public int getTotalSize()
  {
    return total;
  }

  /**
   * The read order reboot, done, total is the wire layout. It is the 32-bit form of
   * ModProgress64Reply without that class's trailing ints.
   */
  protected void readReply(LeInputStream in) throws IOException
  {
    reboot = in.readLeInt();
    done = in.readLeInt();
    total = in.readLeInt();
  }
}

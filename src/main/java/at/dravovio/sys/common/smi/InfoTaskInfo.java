package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * One task entry; readFrom consumes its fields in wire order.
 */
public class InfoTaskInfo {

  private InfoCpuTime cpuTime = new InfoCpuTime();

  private String name;

  private String status;

  private int priority;

  private int delayTicks;

  private int stackSize;

  private int stackMargin;

  private int errorStatus;

  public InfoTaskInfo() {
  }

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public void readFrom(LeInputStream is) throws IOException {
    // Layout: a 16-byte name, a 12-byte status, five little-endian ints, then the CPU time block.
    this.name = is.readString(16);
    this.status = is.readString(12);
    this.priority = is.readLeInt();
    this.delayTicks = is.readLeInt();
    this.stackSize = is.readLeInt();
    this.stackMargin = is.readLeInt();
    this.errorStatus = is.readLeInt();
    // The CPU time block is read last because it follows the integer fields on the wire.
    cpuTime.readFrom(is);
  }

  /**
   * @return the cpu time used by this task
   */
  public InfoCpuTime getCpuTime() {
    return cpuTime;
  }

  /**
   * @return the delay in ticks
   */
  public int getDelayTicks() {
    return delayTicks;
  }

  /**
   * @return the error status
   */
  public int getErrorStatus() {
    return errorStatus;
  }

  /**
   * @return the name of the task
   */
  public String getName() {
    return name;
  }

  /**
   * @return the priority of the task
   */
  public int getPriority() {
    return priority;
  }

  /**
   * @return the stack margin
   */
  public int getStackMargin() {
    return stackMargin;
  }

  /**
   * @return the stack size
   */
  public int getStackSize() {
    return stackSize;
  }

  /**
   * @return the status of the task
   */
  public String getStatus() {
    return status;
  }
}

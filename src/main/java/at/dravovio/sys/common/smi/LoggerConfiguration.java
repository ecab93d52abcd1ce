package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Logger list settings, read from and written to the same fixed layout.
 */
public class LoggerConfiguration {

  private String name;

  private int triggerMode;

  private String trigger;

  private float triggerLevel;

  private int operator; // 0: ==, 1: <, 2: >, 3: !=

  private int unit; // 0: none,1: ms 2: tics, 3: Triggerwechsel

  private int sampleRate;

  private boolean isVolatile;

  private long bufferLen;

  private long historyLen;

  private int taskPrior;

  /**
   * @param name
   *          Name der Loggerliste
   * @param triggerMode
   *          0:Trigger=Zykluszeit 1:Trigger
   * @param trigger
   *          Triggervariablename
   * @param triggerLevel
   *          Triggerwert
   * @param operator
   *          Triggeroperator
   * @param unit
   *          Zeiteinheit zwischen zwei Werten ; 0: none (nur für Trigger=Zykluszeit),1: ms 2: tics
   *          (nur für Trigger=Zykluszeit) 3: Triggerwechsel
   * @param sampleRate
   *          Aufzeichnungsintervall
   * @param isVolatile
   *          <code>true</code> if buffer is volatile, else persistent
   * @param bufferLen
   *          Buffer size in values
   * @param historyLen
   *          history size in blocks
   * @param taskPrior
   *          task priority
   */
  public LoggerConfiguration(String name, int triggerMode, String trigger,
      float triggerLevel, int operator, int unit, int sampleRate,
      boolean isVolatile, long bufferLen, long historyLen, int taskPrior) {

    this.name = name;
    this.triggerMode = triggerMode;
    this.trigger = trigger;
    this.triggerLevel = triggerLevel;
    this.operator = operator;
    this.unit = unit;
    this.sampleRate = sampleRate;
    this.isVolatile = isVolatile;
    this.bufferLen = bufferLen;
    this.historyLen = historyLen;
    this.taskPrior = taskPrior;
  }

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public LoggerConfiguration(LeInputStream is) throws IOException {
    // Layout: a 40-byte name, the mode, a 64-byte trigger, a float level, two operator bytes, two
    // reserved bytes, and then six ints.
    name = is.readString(40);
    triggerMode = is.readLeInt();
    trigger = is.readString(64);
    triggerLevel = (float) is.readLeFloat();

    char op1 = (char) is.readByte();
    char op2 = (char) is.readByte();

    // The operator is set only when the second byte is '=' and the first byte is one of the four
    // known characters; otherwise it stays 0, which means "==".
    if (op2 == '=') {
      switch (op1) {
        case '=':
          operator = 0;
          break;

        case '<':
          operator = 1;
          break;

        case '>':
          operator = 2;
          break;

        case '!':
          operator = 3;
          break;
      }
    }
    is.readByte(); // reserved
    is.readByte(); // reserved
    unit = is.readLeInt();
    sampleRate = is.readLeInt();
    isVolatile = (is.readLeInt() != 0);
    // The buffer and history lengths are sign-extended from an int, so wire values of 2^31 or more
    // come out negative.
    bufferLen = (long) is.readLeInt();
    historyLen = (long) is.readLeInt();
    taskPrior = is.readLeInt();
  }

  /**
   * @return the buffer length in values
   */
  public long getBufferLen() {
    return bufferLen;
  }

  /**
   * @return the history length in blocks
   */
  public long getHistoryLen() {
    return historyLen;
  }

  /**
   * @return Name of the logger list
   */
  public String getName() {
    return name;
  }

  /**
   * @return operator used to compare trigger level: 0: <code>==</code>, 1: <code>&lt;</code>,
   *         2: <code>&gt;</code>, 3: <code>!=</code>
   */
  public int getOperator() {
    return operator;
  }

  /**
   * @return the sample rate
   * @see #getUnit()
   */
  public int getSampleRate() {
    return sampleRate;
  }

  /**
   * @return the task priority
   */
  public int getTaskPrior() {
    return taskPrior;
  }

  /**
   * @return the trigger name
   */
  public String getTrigger() {
    return trigger;
  }

  /**
   * @return the trigger mode: 0: cycle time, 1: trigger
   */
  public int getTriggerMode() {
    return triggerMode;
  }

  /**
   * @return the trigger level
   */
  public float getTriggerLevel() {
    return triggerLevel;
  }

  /**
   * @return unit for the sample rate: 0: none (only for trigger mode "cycle time"), 1: ms,
   *         2: tics (only for trigger mode "cycle time"), 3: trigger change
   */
  public int getUnit() {
    return unit;
  }

  /**
   * @return <code>true</code> if this logger list is volatile, else the list is persistent
   */
  public boolean isVolateil() {
    return isVolatile;
  }

  /**
   * @param os
   *          message output stream
   * @throws IOException
   *           error writing message
   */
  public void writeTo(LeOutputStream os) throws IOException {
    os.writeString(getName(), 40);
    os.writeLeInt(getTriggerMode());
    os.writeString(getTrigger(), 64);
    os.writeLeFloat(getTriggerLevel());

    // An operator outside 0 to 3 writes no first byte, which shifts every field that follows by
    // one byte.
    switch (getOperator()) {
      case 0:
        os.writeByte('=');
        break;

      case 1:
        os.writeByte('<');
        break;

      case 2:
        os.writeByte('>');
        break;

      case 3:
        os.writeByte('!');
        break;
    }

    // The second operator byte is always '=' and is followed by two zero reserved bytes, which
    // mirrors the reading side.
    os.writeByte('=');
    os.writeByte(0);
    os.writeByte(0);
    os.writeLeInt(getUnit());
    os.writeLeInt(getSampleRate());
    if (isVolateil()) {
      os.writeLeInt(1);
    } else {
      os.writeLeInt(0);
    }

    // The long lengths are truncated to 32 bits when written.
    os.writeLeInt((int) getBufferLen());

    os.writeLeInt((int) getHistoryLen());
    os.writeLeInt(getTaskPrior());
  }
}

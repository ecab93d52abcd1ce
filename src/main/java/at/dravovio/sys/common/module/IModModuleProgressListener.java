package at.dravovio.sys.common.module;

/**
 * Interface for classes which want to be notified about
 * the current progress of the copy process.
 */
public interface IModModuleProgressListener {

  /**
   * Called with the percentage of data copied so far.
   */
  public void percentCopied(byte p_Percent);
  
}

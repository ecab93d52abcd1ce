package at.dravovio.sys.common.util;

/**
 * This class represents a counting locking synchronization element built on wait/notify.
 * It provides the functions semTake(), semGive() and semFree().
 */
public class CSemaphore {

  private int counter = 0; // default counter

  /**
   * Creates a counting semaphore with the given start value
   */

  public CSemaphore(final int i) {
    counter = i;
  }

  /**
   * Each time the semTake() is called, the counter is incremented. If the counter is then > 0, the
   * calling thread waits until it is notified by semGive() or semFree().
   */

  public void semTake() throws InterruptedException {
    synchronized (this) {
      // The counter is raised before the test. A semaphore created with -1 lets the first semTake
      // pass, since the counter becomes 0, and makes the second wait, since it becomes 1. An
      // interrupted wait takes its increment back.
      if (++counter > 0) {
        try {
          wait();
        } catch (InterruptedException e) {
          counter--;
          throw e;
        }
      }
    }
  }

  public void acquire() throws InterruptedException {
    semTake();
  }

  /**
   * Decrements the counter and wakes up one thread that may be waiting for entry into the
   * protected section.
   */
  public void semGive() {
    synchronized (this) {
      // The counter is lowered even when no thread is waiting, and notify wakes at most one
      // waiting thread.
      counter--;
      notify();
    }
  }
  
  public void release() {
    semGive();
  }

  /**
   * Sets the counter to zero, and releases all the threads waiting for entry into the guarded
   * section.
   */

  public void semFree() {
    synchronized (this) {
      // Wakes every waiting thread and sets the counter to 0, whatever its value was before.
      notifyAll(); /* release all locks */
      counter = 0; /* and reset the counter */
    }
  }

  public int availablePermits() {
    // Returns the raw counter in the sense used by semTake. A positive value means takes are
    // outstanding, not that permits are free.
    return counter;
  }

}

package at.dravovio.sys.common.module;

/**
 * Interface that represents a Progress bar
 */
public interface IProgressListener {

    /**
     * Set the amount of work done.
     * @param amount The amount of work done
     */
    public void worked(int amount);
    
}

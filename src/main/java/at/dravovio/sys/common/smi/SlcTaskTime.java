/*
 * Holds the timing statistics of one named task: minimum and maximum time, number of measurements
 * and total time. Every value is set only in the constructor and is read back through getters,
 * because the class has no setters.
 */
package at.dravovio.sys.common.smi;

public class SlcTaskTime
{
    private String name;
    private int minTime;
    private int maxTime;
    /**
     * Number of samples behind the min, max and total values. Nothing here checks it against them,
     * and it may be zero.
     */
    private int nbMeasurements;
    private int totalTime;

    public SlcTaskTime(
    final String name,
    final int    minTime,
    final int    maxTime,
    final int    nbMeasurements,
    final int    totalTime)
    {
        super();
        this.name           = name;
        this.minTime        = minTime;
        this.maxTime        = maxTime;
        this.nbMeasurements = nbMeasurements;
        this.totalTime      = totalTime;
    }

    public int getTotalTime()
    {
        return this.totalTime;
    }

    public int getNbMeasurements()
    {
        return this.nbMeasurements;
    }

    public int getMaxTime()
    {
        return this.maxTime;
    }

    public int getMinTime()
    {
        return this.minTime;
    }

    public String getName()
    {
        return this.name;
    }
}

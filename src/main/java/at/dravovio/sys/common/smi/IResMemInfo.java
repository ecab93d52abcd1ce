/*
 * Declares getters for one memory resource; size and free space are long, the rest int.
 */
package at.dravovio.sys.common.smi;

public interface IResMemInfo {

    public String getName();

    public int getType();

    public int getOrganisation();

    public long getSize();

    public long getFreeSpace();

    public int getState();
    
}

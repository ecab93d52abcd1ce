package at.dravovio.sys.common.svi.desc;

import java.util.ArrayList;
import java.util.List;

/**
 * One implementation of Type. Its members are kept as an ordered list of StructEntry objects.
 */
public class StructType implements Type {

    /**
     * Struct entries are of type StructEntry
     */
    private List structEntries = new ArrayList();

    public StructType() {
    }
    
    public void addStructEntry(StructEntry structEntry) {
        // Entries keep insertion order. Duplicates and null are not rejected.
        structEntries.add(structEntry);
    }
    
    /**
     * @return all Entries of a structure
     */
    public List getStructEntries() {
        // Returns the internal list itself, so a caller that changes it changes this struct.
        return this.structEntries;
    }
    
}

package at.dravovio.sys.common.svi.desc;

import java.util.HashMap;

public class MetaData {

    /**
     * Maps String keys to String values. Adding a key that already exists replaces its earlier
     * value.
     */
    private HashMap metaData = new HashMap();


    public void addMetaEntry(String key, String value) {
        metaData.put(key, value);
    }
    
    /**
     * @param key the name of the entry
     * @return value of the meta data or null if not found
     */
    public String getMetaEntry(String key) {
        // The cast relies on addMetaEntry being the only writer, so every stored value is a
        // String. A missing key returns null.
        return (String)metaData.get(key);
    }
}

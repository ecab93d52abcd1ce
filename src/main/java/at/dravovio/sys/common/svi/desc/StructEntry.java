package at.dravovio.sys.common.svi.desc;

/**
 * One member of a StructType: its name and its type.
 */
public class StructEntry {

    private String name;
    private Type type;

    /**
     * Name and type are stored unchecked; a null passes straight through to the getters.
     */
    public StructEntry(final String name, final Type type) {
        this.name = name;
        this.type = type;
    }

    /**
     * @return the name of the member
     */
    public String getName() {
        return name;
    }

    /**
     * @return the type of the member
     */
    public Type getType() {
        return type;
    }
}

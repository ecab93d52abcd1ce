package at.dravovio.sys.common.mconfig;

public interface Modification {

    /**
     * Modification types are powers of two and may be combined.
     */
    public static final int TYPE_NAME_CHANGED = 1;

    public static final int TYPE_VALUE_CHANGED = 2;

    public static final int TYPE_COMMENT_CHANGED = 4;

    public static final int TYPE_ADDED = 8;
    
    public static final int TYPE_DELETED = 16;
    
    public int getModificationType();

    public int getPartType();
    
    /**
     * Names of the enclosing section, group and set.
     */
    public String[] getPath();
    
    public String getNewName();

    public String getOldName();

    /**
     * Old and new values are only set for keys.
     */
    public String getNewValue(); // key

    public String getOldValue(); // key

    public String getFileName();
    
    /**
     * Existiert von dieser <code>Modification</code> nur ein alter Eintrag,
     * so wird dessen Linie zurückgeliefert. Besteht nur ein neuer Eintrag,
     * so wird jener zurückgeliefert, ansonsten per default der ursprüngliche
     * Eintrag.
     */
    public int getLineNumber(final CpuTypeInfo cpuTypeInfo);
    
    public String getComment();

    public String getOldComment();

    public CpuTag getCpuTag();

}

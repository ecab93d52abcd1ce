package at.dravovio.sys.common.svi.desc;

/**
 * Extends MetaData, so besides its fixed fields a variable description can carry free key/value
 * entries.
 */
public class SviVariableDescription extends MetaData {

    private String textId;
    private String rights;
    private String logicalType;
    private Type type;
    
    public SviVariableDescription() {
    }
    
    /**
     * @return the descritptionText
     */
    public String getDescriptionText() {
        // The description accessors read and write the textId field, so the stored value is
        // whatever id the caller set, not resolved text.
        return textId;
    }
    /**
     * @param id the descritptionText to set
     */
    public void setDescriptionText(String id) {
        this.textId = id;
    }
    /**
     * @return the rights
     */
    public String getRights() {
        return rights;
    }
    /**
     * @param rights the rights to set
     */
    public void setRights(String rights) {
        this.rights = rights;
    }
    /**
     * @return the logicalType
     */
    public String getLogicalType() {
        return logicalType;
    }
    /**
     * @param logicalType the logicalType to set
     */
    public void setLogicalType(String logicalType) {
        this.logicalType = logicalType;
    }
    /**
     * @return the type
     */
    public Type getType() {
        return type;
    }
    /**
     * @param type the type to set
     */
    public void setType(Type type) {
        this.type = type;
    }
}

package at.dravovio.sys.common.svi.desc;

/**
 * Pairs a description text with a value string. Both are stored as given and can be replaced
 * through the setters, and null is not rejected.
 */
public class EnumEntry {
    
    //TODO shouldnt we have to reference some short or integer and in the symbol
    //definition not the text-id?
    //Does it make sense to save the text-id in the symbol?
    //how to localize a text-id?
    private String descritptionText;
    private String value;
    
    public EnumEntry(final String descritptionText, final String value) {
        this.descritptionText = descritptionText;
        this.value = value;
    }


    /**
     * @return the descritptionText
     */
    public String getDescritptionText() {
        return descritptionText;
    }

    /**
     * @param descritptionText the descritptionText to set
     */
    public void setDescritptionText(final String descritptionText) {
        this.descritptionText = descritptionText;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(final String value) {
        this.value = value;
    }
}

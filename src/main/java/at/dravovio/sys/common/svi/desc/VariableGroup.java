package at.dravovio.sys.common.svi.desc;

import at.dravovio.sys.common.svi.SviVariable;

import java.util.ArrayList;
import java.util.List;

public class VariableGroup {

    /**
     * The sviVariables directly contained in this group.
     */
    private List sviVariables = new ArrayList();
    
    
    /**
     * A group can and, except the topmost group, has to have a simple name without any slashes in it
     */
    private String name;
    
    private String path;
    
    private String textId;

    /**
     * Sub groups of this group
     */
    private List groups = new ArrayList();
    
    public static final String DEFAULT_SEPERATOR = "/";
    
    public VariableGroup(final String parent, final String name) {
        this(parent,name,DEFAULT_SEPERATOR);
    }
    
    /**
     * The path is the parent path plus name plus separator, with no separator inserted in between.
     * For example, parent "a/" and name "b" give "a/b/". The parent must therefore already end
     * with the separator. A null name leaves the path null.
     */
    public VariableGroup(final String parent, final String name, final String seperator) {
        this.name = name;
        // a group without name gets no path
        if (name != null) {
            if (parent != null) {
                path = parent + name + seperator;
            } else {
                path = name + seperator;
            }
        }
    }
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        // Changing the name does not recompute the path fixed in the constructor.
        this.name = name;
    }

    /**
     * @return the descritptionText
     */
    public String getDescriptionText() {
        return textId;
    }

    /**
     * @param id the descritptionText to set
     */
    public void setDescriptionText(String id) {
        this.textId = id;
    }
   
    /**
     * @return array of subgroups
     */
    public VariableGroup[] getGroups() {
        // Returns a new array, so changing the array does not change the group's sub groups.
        return (VariableGroup[])groups.toArray(new VariableGroup[groups.size()]);
    }
    public void addGroup(VariableGroup group) {
        groups.add(group);
    }
    public SviVariable[] getSviVariables() {
        // Returns a new array, in the order the variables were added.
        return (SviVariable[])sviVariables.toArray(new SviVariable[sviVariables.size()]);
    }
    public void addSviVariable(SviVariable sviVariable) {
        sviVariables.add(sviVariable);
    }

    public String getPath() {
        return path;
    }
}

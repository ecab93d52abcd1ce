package at.dravovio.sys.common.svi.browser;

/**
 * <b>internal:</b>
 * <br>
 * <br>
 *
 * used to build tree object tree on base of given list of objects with path information
 */
public interface IObjectTreeNode 
{
    public IObjectTreeNode[] getChildren();
    public IObjectTreeNode getParent();
    public String toString();
    public boolean hasChildren();
    public boolean hasObject();
    public java.lang.Object getObject();
    /**
     * The default node always returns true and does not check for duplicates.
     */
    public boolean addChild(IObjectTreeNode node);
    public String getName();
    public String getPath();
    public void removeChildren();
    
}

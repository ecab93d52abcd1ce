package at.dravovio.sys.common.svi.browser;

import java.util.Vector;

/**
 * <b>internal:</b>
 * <br>
 * <br>
 *
 * used to build tree object tree on base of given list of objects with path information
 */
public class ObjectTreeNode implements IObjectTreeNode
{
    private IObjectTreeNode parent = null;
    /**
     * Stays null until the first child is added, so hasChildren and getChildren depend on that.
     */
    private Vector children = null;
    private String fullPath,name;
    private Object obj = null;
    
    public ObjectTreeNode(IObjectTreeNode parent, String fullPath, String name,java.lang.Object obj)
    {
        this.name = name;
        this.parent = parent;
        this.fullPath = fullPath;
        this.obj = obj;
    }
    public ObjectTreeNode(IObjectTreeNode parent, String fullPath, String name)
    {
        this(parent, fullPath, name, null);       
    }
    
    /** Method to add child node
     * @return true
     */
    public boolean addChild(IObjectTreeNode node)
    {
        if(children == null)
        {
            children = new Vector();
        }
        
        children.add(node);
        return true;
    }
    
    public boolean hasObject()
    {
        if(obj != null)
            return true;
        else
            return false;
    }
    
    /**
     * Returns parent node, null for root node.
     */
    public IObjectTreeNode getParent()
    {
        return parent;
    }
    
    /** 
     * Returns array with child objects and null if there are no child nodes
     */
    public IObjectTreeNode[] getChildren()
    {
        // Returns a fresh array, so changes to it do not affect the node.
        if(children != null){
            return (IObjectTreeNode[]) children.toArray(new IObjectTreeNode[0]);
        }
        else{
            return null;
        }
    }
    
    /** 
     * Returns true if this tree node has children
     */
    public boolean hasChildren()
    {
    	if(children != null){
    		return true;
    	}
    	else{
    		return false;
    	}
    }
    
    /**
     * Returns the object associated with it, null if no object
     */
    public Object getObject()
    {
        return obj;
    }
    
    /** 
     * @return fullPath of node
     */
    public String toString()
    {
        return fullPath;
    }
    
    /** 
     * @return name of node
     */
    public String getName()
    {
        return name;
    }
    
    /** 
     * @return fullPath of node
     */
    public String getPath()
    {
        return fullPath;
    }
    
    /**
     * method to remove all children, set to null
     */
    public void removeChildren()
    {
        // After this the node reports no children, and getChildren returns null rather than an
        // empty array.
        children = null;
    }
    
    /**
     * Set Object
     */
    void setObject(java.lang.Object obj)
    {
        this.obj = obj;
    }
}

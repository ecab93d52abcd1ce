package at.dravovio.sys.common.svi.browser;

import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;
import java.util.HashMap;

/**
 * Builds a node tree from the provider's objects, splitting each path at any of the separator
 * characters.
 */
public class ObjectTreeParser 
{
    public final static String ROOT_ELEMENT_PATH= "/";
    
    private IObjectTreeNode treeRoot;
    private IObjectTreeContentProvider contProv;
    private IObjectTreeLabelProvider labProv;
    private IObjectTreeNodeFactory factory;
    
    private HashMap knownObjects; //maps full path to tree node
    private char[] seperators;
    private String[] removeSuffixes = null; //suffixes stripped from node names
    
    
    public ObjectTreeParser(IObjectTreeContentProvider contProv, IObjectTreeLabelProvider labProv, char[] seperators)
    {
        this(contProv, labProv, seperators, null);
    }
    
    public ObjectTreeParser(IObjectTreeContentProvider contProv, IObjectTreeLabelProvider labProv, char[] seperators, String[] removeSuffixes)
    {
        this(contProv, labProv, seperators, removeSuffixes, null);
    }
    
    public ObjectTreeParser(IObjectTreeContentProvider contProv, IObjectTreeLabelProvider labProv, char[] seperators, String[] removeSuffixes, IObjectTreeNodeFactory nodeFactory)
    {
    	this.labProv = labProv;
    	this.contProv = contProv;
        this.seperators = seperators;
        this.removeSuffixes = removeSuffixes;
        this.factory = nodeFactory;
 
        if(this.factory != null)
        {
            treeRoot = factory.createNode(null, ROOT_ELEMENT_PATH, ROOT_ELEMENT_PATH, null);
        }
        else
        {
            treeRoot = new ObjectTreeNode(null, ROOT_ELEMENT_PATH, ROOT_ELEMENT_PATH);
        }
        // The tree is built at construction, so the content provider must already hold its
        // elements.
        traverseObjects();
    }
    
    /**
     * Refreshes the object list of the content provider and rebuilds the tree
     */
    public void update() throws M1Exception, IOException
    {
    	contProv.update();
    	traverseObjects();
    }
    
    /** method to get tree object
     */
    public IObjectTreeNode getSVITree()
    {
    	return treeRoot;
    }
    
    /**
     * Method to transform list to tree of objects
     */
    private void traverseObjects()
    {
    	Object[] list = contProv.getElements(); //gets object list
        // The whole tree is rebuilt each time; nodes from earlier builds are no longer reachable
        // from the root.
        treeRoot.removeChildren(); //cleans treeroot
        knownObjects = new HashMap(); //reinits HASHMAP
        if(list != null)
        {
            for(int i=0; i<list.length; i++)
            {
                parseName(list[i]); //calls the parser for the List elements
            }
        }
    }
    
    /**
     * Returns the actual HashMap that contains all objects as single list
     */
    public HashMap getHashMap()
    {
        return knownObjects;
    }
    
    /**
     * Helper method to find the smallest index of all seperators in string (start value can be given)
     */
    private int findSmallestIndex(String name,int startindex)
    {
        // Stays -1 when no separator is found. The first match is taken as-is, and a later one
        // replaces it only if smaller.
        int index = -1;
        for(int i=0; i<seperators.length; i++)
        {
            int temp = name.indexOf(seperators[i],startindex);
            if ((temp >= 0 && temp < index) || index == -1)
                index = temp;
        }
        return index;
    }
    
    /**
     * This parser method seperates the object into branches and sub branches ofs that fullPath String!
     */
    private void parseName(Object obj)
    {
        
        String pathString = labProv.getPathString(obj);
        String actString = pathString;
        int index = -1;
        int temp = -1;
        IObjectTreeNode parent = treeRoot;
        
        //before checking the path the root will be removed
        if( (index = findSmallestIndex(pathString, 0)) == 0){
            actString = actString.substring(1); //ignore root prefix
            index = findSmallestIndex(actString, 0);
        }
      
        while( index != -1 )
        {
            // The map key is the path prefix up to this separator, so nodes with the same prefix
            // are reused across objects.
            String fullPath = actString.substring(0, index );
            IObjectTreeNode actNode;
            
            if(!knownObjects.containsKey(fullPath))
            {
                String name = actString.substring(temp+1,index).toString();
                name = removeSuffixes(name);
                if(factory != null) actNode = factory.createNode(parent, fullPath, name, null);
                else 				actNode = new ObjectTreeNode(parent, fullPath, name);
                
                parent.addChild(actNode);
                knownObjects.put(fullPath, actNode);
            }
            else
            {
                actNode = (IObjectTreeNode)knownObjects.get(fullPath);
            }
            parent = actNode;
            temp = index;
            // The next search begins at index+2 in actString, past the separator and the first
            // character of the next name.
            index = findSmallestIndex(actString, index+2);
        }
        temp++; //skip the separator
        String name = actString.substring(temp);
        name = removeSuffixes(name);
        
        // If an intermediate node already exists for this path, the object is attached to it
        // instead of adding a duplicate. Only default ObjectTreeNode nodes take the object;
        // other factory nodes are kept as they are.
        IObjectTreeNode obnode = (IObjectTreeNode)knownObjects.get(actString);
        if(obnode == null)
        {
            IObjectTreeNode actObject;
            if(factory != null) actObject = factory.createNode(parent, actString, name, obj);
            else 				actObject = new ObjectTreeNode(parent, actString, name, obj);
            
            parent.addChild(actObject);
            knownObjects.put(actString, actObject);
        }
        else if(obnode instanceof ObjectTreeNode)
        {
            ((ObjectTreeNode)obnode).setObject(obj);
        }
    }
    
    /**
     * 
     * Removes all suffixes in "removeSuffixes" String array from name
     * @return name without suffixes
     */
    private String removeSuffixes(String name)
    {
        if(removeSuffixes != null)
        {
            // Suffixes are applied in array order, so more than one may be removed in turn.
            for(int i=0; i<removeSuffixes.length; i++)
            {
                if(name.endsWith(removeSuffixes[i])){
                    name = name.substring(0,name.length()-removeSuffixes[i].length());
                }
            }
        }        
        
        return name;
    }
    
}

package at.dravovio.sys.common.svi.browser;

/**
 * Factory interface used to create custom objects that implement the interface IObjectTreeNode
 * <br>
 * <br>
 * 	createNode():	method to create custom tree node
 *  <br>
 *  NOTE:      	class must be implemented to create custom tree nodes
 */
public interface IObjectTreeNodeFactory
{
	/**
	 * parent is null only for the root, and obj is null for intermediate path nodes.
	 */
	public IObjectTreeNode createNode(IObjectTreeNode parent, String fullPath, String name, Object obj);
}

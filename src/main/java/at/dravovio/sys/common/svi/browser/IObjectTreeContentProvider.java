package at.dravovio.sys.common.svi.browser;

/**
 * Content provider to traverse a list of ojects. This object could be at
 * column A of a tree viewer (refer to ObjectTreeParser)
 * <br>
 * <br>
 * 	update(): should refresh the list of objects
 *  getElements(): should return the actual list of objects
 *  <br>
 *  NOTE:      class must be implemented!
 */
public interface IObjectTreeContentProvider
{
    /**
     * May return null when no list is available, and the parser then builds an empty tree.
     */
    public Object[] getElements();
    public void update();
}

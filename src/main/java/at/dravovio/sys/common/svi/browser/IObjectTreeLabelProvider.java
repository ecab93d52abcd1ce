package at.dravovio.sys.common.svi.browser;

/**
 * Label Provider interface used to extract desired path information from the object. The divison in branches takes place outside of this call!
 * <br>
 * <br>
 * 	getPathString(): 	method to detect path information, divison in sub elements takes place outside
 *  <br>
 *  NOTE:      class must be implemented!
 */
public interface IObjectTreeLabelProvider
{
    /**
     * The returned string is split on the parser's separator characters to place the object in the
     * tree.
     */
    public String getPathString(Object obj);
}

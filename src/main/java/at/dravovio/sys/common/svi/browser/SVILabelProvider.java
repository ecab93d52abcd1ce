/*
 * Gives ObjectTreeParser each SviVariable's name as its path, which the parser splits at its
 * separator characters; other objects yield null.
 */
package at.dravovio.sys.common.svi.browser;

import at.dravovio.sys.common.svi.SviVariable;

/**
 * Label Provider that transforms SviVariable to String
 */
public class SVILabelProvider implements IObjectTreeLabelProvider
{

    public String getPathString(Object svivar)
    {
        if(svivar instanceof SviVariable){
	        SviVariable var = (SviVariable) svivar;
	        return var.getName();        
        }
        else{
            return null;
        }
        
    }
}

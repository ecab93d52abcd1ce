/*
 * Collects SviVariable objects for ObjectTreeParser, either from every software module listed by a
 * target's resource module or from one given module. Each constructor calls update at once, so
 * getElements has data right after construction. update can be called again to reload, and
 * exceptions are caught and only logged at debug level.
 */
package at.dravovio.sys.common.svi.browser;

import at.dravovio.sys.common.module.IProgressListener;
import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.net.M1Target;
import org.apache.log4j.Category;

import java.io.IOException;
import java.util.Vector;

public class SVIContentProvider implements IObjectTreeContentProvider
{
    private Vector vars = null;
    private M1Target ctrl = null;
    private SwModule mod = null;
    private IProgressListener progressListener;
    /**
     * Passed to getVariables; only the four-argument constructor changes it from true.
     */
    private boolean initVars = true;
   
    /** logging facility */
	private static final Category logger = Category.getInstance(SVIContentProvider.sviContentProviderClass == null ? (SVIContentProvider.sviContentProviderClass = classForName("at.dravovio.sys.common.svi.browser.SVIContentProvider")) : SVIContentProvider.sviContentProviderClass);
    
    public SVIContentProvider(M1Target ctrl)
    {
        this.ctrl = ctrl;
        update();
    }
    
    public SVIContentProvider(SwModule module)
    {
    	mod = module;
    	update();
    }
    
    public SVIContentProvider(SwModule module, IProgressListener listener)
    {
    	mod = module;
        this.setProgressListener(listener);
    	update();
    }


	public SVIContentProvider(SwModule module, IProgressListener listener, boolean initflag)
	{
		mod = module;
		initVars = initflag;
		if(listener != null) {
			this.setProgressListener(listener);
		}
		update();
	}
    
    public void update()
    {
        try{if(ctrl != null)
        {
            // Each call replaces vars, and the resource module is disconnected as soon as its
            // module list is read.
            vars = new Vector();
            ResModule resM = ctrl.getModuleFactory().createResModule();
            Vector module = resM.getSwModules();
            try{resM.disConnect();}catch(Exception e){}
            
            for(int i=0; i<module.size(); i++)
            {
                // An IOException from one module skips only that module, so the others still
                // contribute; each module is disconnected after its variables are read.
                try{
                    vars.addAll( ((SwModule)module.get(i)).getVariables(initVars) ); 
                    try {((SwModule)module.get(i)).disConnect();} catch(Exception e){}
                }
                catch(IOException e){}
            }
        }
        else
        {
        	// The listener is attached only for this call and removed afterwards, also in the
        	// catch block.
        	if(progressListener != null) mod.setProgressListener(progressListener);
            vars = mod.getVariables(initVars);
            if(progressListener != null) mod.setProgressListener(null);
        }}
        catch(Exception e){
        	if(progressListener != null) mod.setProgressListener(null);
        	if(logger.isDebugEnabled()){ logger.debug("SVIContentProvider.update: caught " + e.getMessage()); }
        }
    }
    
    /**
     * Returns null if no list was ever loaded, for example when the first single-module update
     * failed; ObjectTreeParser then builds an empty tree.
     */
    public Object[] getElements()
    {
        if(vars != null)
        {
            return vars.toArray();
        }
        else
            return null;
    }
    
    private void setProgressListener(IProgressListener listener)
    {
        this.progressListener = listener;
    }

	static Class sviContentProviderClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} // classForName(String):Class
}

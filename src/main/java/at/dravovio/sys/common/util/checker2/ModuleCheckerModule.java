package at.dravovio.sys.common.util.checker2;

import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.util.checker.IModuleChangeListener;
import org.apache.log4j.Category;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 *  Base class for project to check the connection to the target. It checks for
 *  added / removed modules and performs a callback for all registered {@link
 *  at.dravovio.sys.common.util.checker.IModuleChangeListener}. For Details for
 *  callback description please refer to {@link
 *  at.dravovio.sys.common.util.checker.IModuleChangeListener}
 */
public class ModuleCheckerModule implements ICheckerModule {
    private Category logger = Category.getInstance(ModuleCheckerModule.class);
    private ResModule resMod;
    private HashMap oldmods;
    private Vector moduleChangeListeners;

    /**
     *  Note, if reconnect was successfull, this method is also called in the same cycle. 
     *  Then it is a method which just checks for module diff. 
     *
     *@exception AuthenticationException          if the authentication failed.
     */
    public void check(int state) throws AuthenticationException {
        // first catch the case that we are triggered from being zombie!!
        if (moduleChangeListeners == null) {
            // With no listeners, module lists are neither fetched nor kept.
            return;
        }
        // Module lists are compared only in RUN or ERROR states. In other states the baseline is
        // kept as it was.
        if (state == M1TargetChecker.STATE_ERROR
                 || state == M1TargetChecker.STATE_RUN) {
            // if we are attached to a module use fast pinging using LoadInfo
            // ping method
            checkModules();
        }
    }

    /**
     *  Called by the <code>TargetChecker2</code> if this module mustD.isconnect
     *  all objects.
     */
    public void closeConnection() {
        // Clearing the baseline means the first check after reconnecting records the module list
        // without firing events.
        oldmods = null;
        try {
            // Any exception is swallowed, including the one thrown when resMod was never created.
            resMod.disConnect();
        } catch (Exception e) {
        }
    }

    // overrides checkertask method.
    /**
     *  Called by the <code>TargetChecker2</code> if a reconnection shall be performed
     *  on this module. If anything fails it will be assumed that the connection is still
     *  ok and should only be revalidated. For example if connection to the LoadInfo fails
     *  still everything should be ok, only the connection to the ModuleManager has expired.
     *
     *@exception AuthenticationException              defined according to M1API rules with an valid M1UserID.
     */
    public void tryReconnect(M1Target ctrl) throws AuthenticationException {
        // The old ResModule is disconnected first. Failure is ignored because its connection may
        // already be gone.
        try {
            // this is responsible of restoring our connections to this module
            // incase the connection handler has lost its connection to the
            // controller
            resMod.disConnect();
        } catch (Exception exc1) {
        }
        // On IOException, resMod still refers to the instance that was just disconnected.
        // AuthenticationException is passed to the checker.
        try {
            // regenerate modulecollection
            resMod = ctrl.getModuleFactory().createResModule();
        } catch (AuthenticationException ae) {
            // pass through
            throw ae;
        } catch (IOException exc3) {
        }
    }

    private void checkModules() throws AuthenticationException {
        // check for new, added or removed modules
        try {
            String key = "";
            // get all modules from target
            Vector l = resMod.getModInfoList().getModInfoLst();
            // Modules are keyed by their module number as a string. If two entries share a number,
            // the last one wins.
            HashMap newmods = new HashMap();
            // fill newmods
            ModInfo m;
            for (int i = 0; i < l.size(); i++) {
                m = (ModInfo) l.get(i);
                key = String.valueOf(m.getModuleNb());
                newmods.put(key, m);
            }
            // compare newmods/oldmods
            if (oldmods != null) {
                // check old list for removed entrys
                Iterator keyLst = oldmods.keySet().iterator();
                while (keyLst.hasNext()) {
                    key = (String) keyLst.next();
                    // Status 2 is sent for a module number that is in the baseline but not in the
                    // new list.
                    if (newmods.get(key) == null) {
                        // remove!
                        fireModuleEvent((ModInfo) oldmods.get(key), 2);
                    }
                }
                // note the oldmods list may be a null list at point 1!!! since
                // a value set just 1second after.
                // check new list for new one
                for (int i = 0; i < l.size(); i++) {
                    m = (ModInfo) l.get(i);
                    key = String.valueOf(m.getModuleNb());
                    // calls method to handle addition etc.
                    // findout key
                    if (oldmods.get(key) == null) {
                        // add
                        fireModuleEvent((ModInfo) l.get(i), 1);
                    }
                }
            }
            // Only a complete pass replaces the baseline. A failed fetch keeps the previous list,
            // so the next comparison still covers the gap.
            oldmods = newmods;
        } catch (AuthenticationException ae) {
            throw ae; // rethrow
        } catch (Exception e) {
            logger.error("TargetChecker2: Failure while checking modules!", e);
        }
    }

    private void fireModuleEvent(ModInfo map, int status) {
        if (moduleChangeListeners == null) {
            return;
        }
        // generates event for all listeners
        IModuleChangeListener l;
        Iterator i = moduleChangeListeners.iterator();
        while (i.hasNext()) {
            l = (IModuleChangeListener) i.next();
            try {
                l.moduleChanged(map, status);
            } catch (Exception ex) {
                logger.error("TargetChecker.fireEvent(): Listener " + l + " caused Exception", ex);
            }
        }
    }

    /**
     *  Adds a change listener to this checker.
     *
     *@param l    the change listener to add.
     */
    public void addModChangeListener(IModuleChangeListener l) {
        // Listeners are not deduplicated, so adding one twice delivers each event twice.
        if (moduleChangeListeners == null) {
            moduleChangeListeners = new Vector();
        }
        // add listener - note, this method does not check whether the
        // listener is already registered.
        moduleChangeListeners.addElement(l);
    }

    /**
     *  Removes a change listener from this checker.
     *
     *@param l    the change listener to remove.
     */
    public void removeModChangeListener(IModuleChangeListener l) {
        // else we will get a Nullpointerexception
        if (moduleChangeListeners == null) {
            return;
        }
        // remove a specified listener - note, this method will not cause ANY
        // error
        // if the listener is not registered at the moment
        moduleChangeListeners.remove(l);
    }

    /**
     *  Forgets the known modules after a target reboot.
     *
     */
    public void rebooted() {
        // After a reboot the next check only records a new baseline, so no add or remove events
        // are fired for that cycle.
        oldmods = null;
    }
}

package at.dravovio.sys.common.util.checker2;

import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.net.M1Target;

/**
 * The interface which each module which is called by the <code>M1TargetChecker</code>
 * on a regular base have to implement.
 *
 *@see at.dravovio.sys.common.util.checker2.M1TargetChecker#addCheckerModule
 */
public interface ICheckerModule {
    /**
     *  Called by the <code>TargetChecker2</code> on a regular base. Here
     *  the class implementing this interface should do some activity.
     *
     *@param state          the current state of the target.
     *@exception AuthenticationException          if the authentication failed.
     */
    public void check(int state) throws AuthenticationException;

    /**
     *  Called by the <code>TargetChecker2</code> if a reconnection shall be performed
     *  on this module.
     *
     *@exception AuthenticationException          if the authentication failed.
     */
    public void tryReconnect(M1Target ctrl) throws AuthenticationException;

    /**
     * Called by the TargetChecker2 if it detected that the target
     * was rebooted. 
     */
    public void rebooted();

    /**
    *  Called by the <code>TargetChecker2</code> to close all (unnecessary)
    *  connections if a hard disconnect will be done.
    */
    public void closeConnection();
}

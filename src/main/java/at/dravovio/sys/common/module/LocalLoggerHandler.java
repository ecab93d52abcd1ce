package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.LoggerAddListCall;
import at.dravovio.sys.common.smi.LoggerCanAddListReply;
import at.dravovio.sys.common.smi.LoggerConfiguration;
import at.dravovio.sys.common.smi.LoggerGetConfigurationReply;
import at.dravovio.sys.common.smi.LoggerGetListsReply;
import at.dravovio.sys.common.smi.LoggerGetStateReply;
import at.dravovio.sys.common.smi.LoggerGetSviListReply;
import at.dravovio.sys.common.smi.RpcReply;

import java.io.IOException;

/** 
 * The <tt>LocalLoggerHandler</tt> class implements the {@link LoggerModule}
 * interface for a local controller.
 *
 * @see LoggerModule
 */
public class LocalLoggerHandler extends LocalSwModuleHandler
    implements LoggerModule
{

    /**
     * Creates a new <tt>LocalLoggerHandler</tt> instance for the LOGGER
     * module on the target.
     *
     * @param target Determines the real M1-Target the LOGGER-SMI should residue.
     */
    public LocalLoggerHandler(M1Target target) throws IOException
    {
        // Registers this handler under the module name "LOGGER", with the same trailing value 2 as
        // the other local handlers.
        super(target, "LOGGER", 2);
    }



    /**
     * Every logger operation here returns null instead of a reply, so callers must check for null
     * before reading any result.
     */
    public RpcReply addList(LoggerAddListCall call) throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }



    public RpcReply deleteList(String name) throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }



    public LoggerGetListsReply getLists() throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }



    public RpcReply setConfiguration(LoggerConfiguration configuration)
        throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }



    /**
     * Returns null for any name, including a null or unknown one; no configuration is ever read.
     */
    public LoggerGetConfigurationReply getConfiguration(String name)
        throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }



    public RpcReply startList(String name) throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }



    public RpcReply stopList(String name) throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }



    public LoggerGetSviListReply getSviList(String name) throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }



    public LoggerGetStateReply getState(String name) throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }



    /**
     * A null result carries no yes or no, so callers cannot tell whether a list could be added.
     */
    public LoggerCanAddListReply canAddList(String name) throws IOException
    {
        /**
         * TODO: implementation should be done
         */
        return null;
    }
}

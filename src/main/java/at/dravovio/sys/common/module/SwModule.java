package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.smi.RpcCall;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.smi.SmiGetInfoReply;
import at.dravovio.sys.common.smi.SviGetServInfoReply;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;
import java.util.Vector;

/**
 * 
 * Abstraction of the communication of a single software module (e.g. CoDeSys)
 * 
 */

public interface SwModule {

    /**
     * Low level messages
     */

    /**
     * ping the software module
     * 
     * @return
     * @throws java.io.IOException
     */
    public RpcReply ping() throws IOException;

    /**
     * get the server information of the SwModule
     * 
     * @throws IOException
     * @return
     */
    public SviGetServInfoReply getServerInfo() throws IOException;

    /**
     * set and unset the debug mode
     * 
     * @param i
     * @return
     * @throws IOException
     */
    public int setDebug(int i) throws IOException;

    /**
     * @return
     * @throws IOException
     */
    public int endOfInit() throws IOException;

    /**
     * allows direct communication on socket-layer to the SwModule
     * 
     * @param c
     * @return
     * @throws java.io.IOException
     */
    public LeInputStream sendCall(RpcCall c) throws IOException;

    /**
     * Close the connection to the SwModule
     * 
     * @throws java.io.IOException
     */
    public void disConnect() throws IOException, M1Exception;

    /**
     * stop the module
     * 
     * @return
     * @throws java.io.IOException
     */
    public int stop() throws IOException;

    /**
     * reset the module
     * 
     * @return
     * @throws java.io.IOException
     */
    public int reset() throws IOException;

    /**
     * deinit the module
     * 
     * @return
     * @throws java.io.IOException
     */
    public int deinit() throws IOException;

    /**
     * get information about the module
     * 
     * @return
     * @throws java.io.IOException
     */
    public SmiGetInfoReply getinfo() throws IOException;

    /**
     * run the module
     * 
     * @return
     * @throws java.io.IOException
     */
    public int run() throws IOException;

    /*
     * ###############################################################
     * 
     * SVI interface
     */

    /**
     * retrieve a vector of all available variables
     * 
     * @return
     * @throws IOException
     * @throws M1Exception
     */
    public Vector getVariables() throws IOException, M1Exception;

    /**
     * retrieve a vector of all available variables
     * 
     * @param getValues
     *            whether to retrieve the variables' value
     * @return
     * @throws IOException
     * @throws M1Exception
     */
    public Vector getVariables(boolean getValues) throws IOException,
	    M1Exception;

    /**
     * retrieve information about the variables by their name
     * 
     * @return
     * @throws IOException
     * @throws M1Exception
     */
    public Vector getVariablesByName(Vector variables) throws IOException,
	    M1Exception;

    /**
     * get the value of one variable
     * 
     * @param sviVar
     * @throws IOException
     * @throws M1Exception
     */
    public void getSviValue(SviVariable sviVar) throws IOException,
	    M1Exception;

    /**
     * get the value of a list of variable
     * 
     * @param sviVarList
     * @throws IOException
     * @throws M1Exception
     */
    public void getSviValueList(Vector sviVarList) throws IOException,
	    M1Exception;

    /**
     * set the value of one variable
     * 
     * @param sviVar
     * @throws java.io.IOException
     * @throws M1Exception
     */
    public void setSviValue(SviVariable sviVar) throws IOException,
	    M1Exception;

    /**
     * set the value of a list of variable
     * 
     * @param sviVarList
     * @throws java.io.IOException
     * @throws M1Exception
     */
    public void setSviValueList(Vector sviVarList) throws IOException,
	    M1Exception;

    /**
     * Variables used by the protocol implementation
     */

    /**
     * timeout for communications with SwModule
     */
    public int getTimeout();

    /**
     * name of the SwModule
     */
    public String getName();

    /**
     * type of the SwModule
     */
    public String getType() throws IOException, M1Exception;

    /**
     * timeout for communications with SwModule
     */
    public void setTimeout(int i);

    /**
     * internal number of the SwModule
     */
    public int getModuleNb();

    /**
     * progress listener
     * 
     * @param l
     */
    public void setProgressListener(IProgressListener l);

    /**
     * connection status query
     * 
     * @return
     */
    public boolean isConnected();
}

package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.net.RpcProcException;
import at.dravovio.sys.common.smi.AbstractRpcReply;
import at.dravovio.sys.common.smi.ResGetModInfoCall;
import at.dravovio.sys.common.smi.ResGetModInfoReply;
import at.dravovio.sys.common.smi.ResGetModNbCall;
import at.dravovio.sys.common.smi.ResGetModNbReply;
import at.dravovio.sys.common.smi.RpcCall;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.smi.SmiDeinitCall;
import at.dravovio.sys.common.smi.SmiEndOfInitCall;
import at.dravovio.sys.common.smi.SmiGetInfoCall;
import at.dravovio.sys.common.smi.SmiGetInfoReply;
import at.dravovio.sys.common.smi.SmiResetCall;
import at.dravovio.sys.common.smi.SmiRunCall;
import at.dravovio.sys.common.smi.SmiSetDbgCall;
import at.dravovio.sys.common.smi.SmiStopCall;
import at.dravovio.sys.common.smi.SviGetBlkCall;
import at.dravovio.sys.common.smi.SviGetMultiBlkCall;
import at.dravovio.sys.common.smi.SviGetServInfoReply;
import at.dravovio.sys.common.smi.SviGetValCall;
import at.dravovio.sys.common.smi.SviSetBlkCall;
import at.dravovio.sys.common.smi.SviSetBlkReply;
import at.dravovio.sys.common.smi.SviSetMultiBlkCall;
import at.dravovio.sys.common.smi.SviSetMultiBlkReply;
import at.dravovio.sys.common.smi.SviSetValCall;
import at.dravovio.sys.common.smi.VhdInvalidVarsException;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.SviVariableFactory;
import at.dravovio.sys.common.util.ISmiRpcCodes;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Handle module connection, send common calls
 */
class SwModuleHandler implements SwModule {
	//connection counter, use in debug info
	private static int connectionCount = 0; 
	
	private static final Category logger = Category.getInstance(SwModuleHandler.class);
	
	//client connection for sending calls
	private ClientConnection cltConn;
	//protocol version
	private int protVersion;
	//sw-module name
	private String name;
	//protcol used by module
	private int protocol;
	//sw-module number
	private int moduleNb = 0;
	//target
	private M1Target target;
	//module type
	private String type = null;
	//port number used by module
	private int port;

	private VhdModule vhd = null;
	
	private IProgressListener progressListener;
	
	//connection counter, used as identifier of vhd module 
	private static int vhdConnCount = 0;
	
	/**
	 * Module handler
	 * @param name    module name
	 * @param protVersion   protcol version to use
	 */
	public SwModuleHandler(M1Target target, String name, int protVersion) throws IOException {
		this.name = name;
		this.protVersion = protVersion;
		this.target = target;
				
		cltConn = target.createClientConnection();
		protocol = target.getProtocol();

		ModuleFactory fact = target.getModuleFactory();
		ResModule res = fact.getWorkingResModule();
		ResGetModNbReply reply = null;
		try {
			// Access to the shared resource module is serialised across handlers.
			synchronized(res) {
				reply = res.getModNb(new ResGetModNbCall(name));
			}
		}
		catch(IOException ioex) {
			try {
				//reset working connection on error and try again
				fact.resetWorkingResModule(); 
			}
			catch (M1Exception mex) {
				//ignore error, try to use the working connection once more and throw on error 
			}

			res = fact.getWorkingResModule();
			synchronized(res) {
				reply = res.getModNb(new ResGetModNbCall(name));
			}
		}

		// On a nonzero return code moduleNb stays 0, but the port is still taken from the reply.
		if (reply.getRetCode() == 0) {
			moduleNb = reply.getModuleNb();
		}

		// Protocol 0 uses the reply port, -1 uses the module number as the port, and any other
		// value uses the TCP port.
		if (protocol == 0) {
			port = reply.getPort();
		} else if (protocol == -1) {
			port = moduleNb;
		} else {
			port = reply.getTcpPort();
		}
	}

	/**
	 * Module handler
	 * @param name    module name
	 * @param protVersion   protcol version to use
	 */
	public SwModuleHandler(M1Target target, String name, int protVersion, int port, int tcpPort, int moduleNb) {
		this.name = name;
		this.protVersion = protVersion;
		this.target = target;
		cltConn = target.createClientConnection();
		protocol = target.getProtocol();
		
		this.moduleNb = moduleNb;

		//determine port number (based on protocol and target)
		if (protocol == 0) {
			this.port = port;
		} else if (protocol == -1) {
			this.port = moduleNb;
		} else {
			this.port = tcpPort;
		}
	}

	/**
	 * Connect to sw module and send the specified call.
	 * @param call Call
	 * @return reply stream
	 * @throws IOException
	 */
	public LeInputStream sendCall(RpcCall call) throws IOException {
		//get connection and send call
		ClientConnection ccn = getClientConnection();
		if (ccn == null) {
			throw new IOException("Cannot send call, module not connected");
		}

		return ccn.sendCall(call.getProcNumber(), call, ccn.getTimeout());
	}


	/**
	 * Send a ping to module.
	 * @return reply with return code set to ok
	 * @throws IOException
	 */
	public RpcReply ping() throws IOException {
		//get connection and send call
		ClientConnection ccn = getClientConnection();
		// Procedure 0 is sent with no arguments. Success is assumed whenever no exception is
		// thrown.
		ccn.newCall(ISmiRpcCodes.SMI_PROC_NULL);
		ccn.sendCall(ccn.getTimeout());

		RpcReply reply = new RpcReply();
		reply.setRetCode(0);
		
		return reply;
	}

	/**
	 * Connect to sw module and get server information.
	 * @return server information
	 * @throws IOException
	 */
	public SviGetServInfoReply getServerInfo() throws IOException {
		//get connection and send call
		ClientConnection ccn = getClientConnection();
		ccn.newCall(10016);
		LeInputStream is = ccn.sendCall(ccn.getTimeout());
		
		return new SviGetServInfoReply(is);
	}

	/**
	 * Connect to sw module and call end of init.
	 * @return return code
	 * @throws IOException
	 */
	public int endOfInit() throws IOException {
		LeInputStream is = sendCall(new SmiEndOfInitCall(this.name));
		return is.readLeInt();
	}
	
	/**
	 * Connect to sw module and get module status information.
	 * @return module status information
	 * @throws IOException
	 */
	public SmiGetInfoReply getinfo() throws IOException {
		LeInputStream is = sendCall(new SmiGetInfoCall(this.name));
		return new SmiGetInfoReply(is); 
	}


	/**
	 * Connect to sw module and get information about module type name.
	 * Throws exceptions if ressource module is not reachable for determining type.
	 * @return String type name
	 * @throws IOException
	 * @throws M1Exception
	 */
	public String getType() throws IOException, M1Exception {
		// The type is cached after the first successful lookup. A failed lookup is not cached.
		if (this.type != null)
			return this.type;
		
		ModuleFactory fact = this.getTarget().getModuleFactory();
		ResModule res = fact.getWorkingResModule();
		ResGetModInfoReply reply = null;
		synchronized(res) {
			reply = res.getModInfo(new ResGetModInfoCall(name));
		}

		if (reply.getRetCode() != 0) {
			String txt = "SwModuleHandler.getType: " + Messages.getString("SwModuleHandler.getTypeError") + " " + reply.getRetCode();
			logger.error(txt);
			throw new RpcReplyException(txt, reply.getRetCode());
		}
		
		type = reply.getModInfoData().getTypeName(); 
		return type;
	}

	/**
	 * Reset this sw module.
	 * @return reset return code
	 */
	public int reset() throws IOException {
		LeInputStream is = sendCall(new SmiResetCall(name));
		return is.readLeInt();
	}
	
	/**
	 * Deinit this sw module.
	 * @return return code
	 */
	public int deinit() throws IOException {
		LeInputStream is = sendCall(new SmiDeinitCall(name));
		return is.readLeInt();
	}

	/**
	 * Check if module connection is established.
	 * @return return
	 */
	public boolean isConnected() {
		return cltConn != null && cltConn.isConnected();
	}

	/**
	 * End connection with this sw module. This will close the vhd connection
	 * and the client connection that this handler uses.
	 */
	public void disConnect() throws IOException, M1Exception {
		// The counter only changes when debug logging is enabled, so it is meaningful only for log
		// output.
		if(logger.isDebugEnabled()) {
			if ((cltConn != null) && (cltConn.isConnected()) && (cltConn.getInetAddress() != null)) {
				connectionCount--;
				logger.debug("SwModuleHanlder " + this.name + " of target " + cltConn.getInetAddress().toString() + " disconnected. (" + connectionCount + ")");
			}
		}
		//close client connection
		if(cltConn != null) {
			// After close, cltConn is null, so getClientConnection returns null and sendCall
			// throws, while ping and the direct calls fail with NullPointerException.
			cltConn.close();
			cltConn = null;
		}
		
		try {
			//close vhd if exists
			if (this.vhd != null) 
				this.vhd.disConnect();
		} catch (IOException ioex) {
			throw ioex; //forward exception
		} catch (M1Exception mex) {
			throw mex;
		} finally {
			// vhd is cleared even if its disconnect throws, so a later use creates a new one.
			this.vhd = null;
		}
	}
	
	/**
	 * Connect to sw module and run it.
	 * @return return code
	 */
	public int run() throws IOException {
		LeInputStream is = sendCall(new SmiRunCall(name));
		return is.readLeInt();
	}
	
	/**
	 * Connect to sw module and set debug mode.
	 * @param debug    ammount of debug level
	 * @return return code
	 */
	public int setDebug(int debug) throws IOException {
		LeInputStream is = sendCall(new SmiSetDbgCall(name, debug));
		return is.readLeInt();
	}
	
	/**
	 * Connect to sw module and stop it.
	 * @return return code
	 */
	public int stop() throws IOException {
		LeInputStream is = sendCall(new SmiStopCall(name));
		return is.readLeInt();
	}

	/**
	 * Create or get a client connection for this module.
	 * @throws IOException
	 * return the client connection
	 */
	public ClientConnection getClientConnection() throws IOException {
		//connect cltConn if disconnected
		if (cltConn != null && !cltConn.isConnected()) {
			cltConn.connect(port, moduleNb, protVersion);
			
			if(logger.isDebugEnabled()) {
				if (cltConn.getInetAddress() != null) {
					connectionCount++;
					logger.debug("SwModuleHanlder " + this.name + " of target " + cltConn.getInetAddress().toString() + " connected. (" + connectionCount + ")");
				}
			}
		}
		return cltConn;
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getProtVersion()
	 */
	public int getProtVersion() {
		return protVersion;
	}
	
	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getProtocol()
	 */
	public int getProtocol() {
		return protocol;
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getModuleNb()
	 */
	public int getModuleNb() {
		return moduleNb;
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getPort()
	 */
	public int getPort() {
		return port;
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getTarget()
	 */
	M1Target getTarget() {
		return target;
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#setTimeout(int)
	 */
	public void setTimeout(int timeoutInMs) {
		// Throws NullPointerException after disConnect, because cltConn is null then.
		cltConn.setTimeout(timeoutInMs);
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getTimeout()
	 */
	public int getTimeout() {
		return cltConn.getTimeout();
	}

	/**
	 * Get module name.
	 * @return  module name
	 */
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getVariables()
	 */
	public Vector getVariables() throws IOException, M1Exception {
		return getVariables(true);
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getVariables(boolean)
	 */
	public Vector getVariables(boolean initAddresses) throws IOException, M1Exception {
		synchronized(this) {
			Vector vars = new Vector(100,100);

			int startIdx = 0;
			int cntRead = 0;
			LeOutputStream call = null;
			LeInputStream is = null;
			int retCode = 0;
			int cnt = 0;
			String modName = this.name + "/";
			String varName = null;
			ClientConnection ccn = getClientConnection();
			while(true) {
				call = ccn.newCall(10014);
				call.writeLeInt(startIdx);
				// 29 is sent as the per-call count limit. Paging continues from startIdx by
				// however many entries the module actually returned.
				call.writeLeInt(29);
				try {
					is = ccn.sendCall(ccn.getTimeout());
				}
				catch (RpcProcException e) {
					break;
				}
				
				//read return code
				retCode = is.readLeInt();
	
				//exit loop on error
				if (retCode != 0) {
					break;
				}
				
				//number of variables in this reply
				cntRead = is.readLeInt();
	
				//exit loop if no more variables are available
				if (cntRead == 0) {
					break;
				}
				
				//increment start index for next reading...
				startIdx += cntRead;
	
				//send progress info
				fireProgress(startIdx);
				
				for (cnt = 0; cnt < cntRead; ++cnt) {
					varName = modName + is.readString(64);
					int ty = is.readLeUnsignedShort();
					int el = is.readLeUnsignedShort();
					// The low 5 bits give the type, bits 0x40 and 0x80 give access flags, and bit
					// 0x20 marks multi.
					int typ = ty & 0x1F;
					int at = 0;
					if ((ty & 0x80) == 0x80)
						at |= 0x80;
					if ((ty & 0x40) == 0x40)
						at |= 0x40;
					boolean multi = (ty & 0x20) == 0x20;
	
					SviVariable sv = SviVariableFactory.createSviVariable(varName, typ, at, el, multi);
					// Variables that the factory cannot map are skipped and left out of the
					// result.
					if (sv == null)
						continue;

					vars.addElement(sv);
				}
			}
			
			if (initAddresses) { //identify variables (on comm. module)
				try {
					if (vhd == null) {
						String host = InetAddress.getLocalHost().getHostAddress();
						// Each created vhd module gets a name made unique by the local host
						// address and a static counter.
						vhd = getTarget().getModuleFactory().createVhdModule(1000,"mjsys" + host + "_" + vhdConnCount);
						++vhdConnCount;
					}
					
					// set listener and init variable values					
					vhd.setProgressListener(progressListener);
					vhd.initAddresses(vars);
				}
				catch (Exception e) {
					String txt = "SwModuleHandler.getVariables: " + Messages.getString("SwModuleHandler.initAddrs", new String[]{String.valueOf(retCode), String.valueOf(10014)});
					logger.warn(txt);
					throw new RpcReplyException(txt, retCode);
				}
			}
			
			return vars;
		}
	}

	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getVariablesByName(java.util.Vector)
	 */
	public Vector getVariablesByName(Vector varNames) throws IOException, M1Exception {
		
		if (vhd == null) {
			String host = InetAddress.getLocalHost().getHostAddress();
			vhd = getTarget().getModuleFactory().createVhdModule(1000,"mjsys" + host + "_" + vhdConnCount);
			++vhdConnCount;
		}
		for (int i = 0; i < varNames.size(); i++) {
			String name = (String) varNames.get(i);
			// Names without the "<module>/" prefix are rewritten in place, so the caller's vector
			// is changed.
			if (!name.startsWith(this.getName() + "/")) {
				varNames.removeElementAt(i);
				varNames.insertElementAt(this.getName() + "/" + name, i);
			}
		}
		
		return vhd.initVariablesByName(varNames);
	}
	
	/**
	 * Get single sw-variable value in synch mode.
	 * Variable value will be set in given sw-variable.
	 * @param var  target sw-variable 
	 * @throws IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	public void getSviValue(SviVariable var) throws IOException, M1Exception {
		synchronized(this) {
			if (var.isBlock())
				getSviBlockValue(var);
			else
				getSvi32Value(var);
		}
	}
	
	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.module.SwModule#getSviValueList(java.util.Vector)
	 */
	public void getSviValueList(Vector vars) throws IOException, M1Exception {
		long major = target.getMsysVersion().getMajorVersion();
		
		synchronized(this) {
			// Msys before major version 2 reads lists through the vhd module. Later versions use
			// batched value calls on this connection.
			if (major < 2) {
				getSviValueListOldMsys(vars);
			}
			else {
				getSviValueListNewMsys(vars);
			}
		}
	}
	
	/**
	 * Get sw-variable list value in synch mode.
	 * Variab values will be set in given sw-variables
	 * @param vars  target sw-variable list
	 * @throws IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	private void getSviValueListOldMsys(Vector vars) throws IOException, M1Exception {
		synchronized(this) {
			if (vhd == null) {
				String host = InetAddress.getLocalHost().getHostAddress();
				vhd = getTarget().getModuleFactory().createVhdModule(1000,"mjsys" + host + "_" + vhdConnCount);
				++vhdConnCount;
			}
			
			//read all values through the vhd module
			Vector invalidVars = vhd.getValues(vars);

			//throw exception if one or more variables could not be read
			if (invalidVars != null && invalidVars.size() > 0) {
				String txt = "SwModuleHandler.getSviValueListOldMsys: " + Messages.getString("SwModuleHandler.invalidVars");
				logger.warn(txt);
				throw new VhdInvalidVarsException(txt, invalidVars);
			}
		}
	}


	/**
	 * Get sw-variable list value in synch mode.
	 * Variable values will be set in given sw-variables
	 * @param vars  target sw-variable list
	 * @throws IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	private void getSviValueListNewMsys(Vector vars) throws IOException, M1Exception {
		synchronized(this) {
			int callRetCode;
			LeInputStream replyStream;
			Vector nonBlocks = new Vector();
			int cnt = 0, cnt1 = 0, calcMax = 0;
			LeOutputStream os = null;

			ClientConnection ccn = getClientConnection();
			SviVariable var;
			int idx = 0;
	
			// Block variables are read first in their own calls. Basic variables are then read in
			// batches, in list order.
			for (idx = 0; idx < vars.size(); idx++) {
				var = (SviVariable)vars.elementAt(idx);
	
				//set block vars immediately
				if (var.isBlock()) {
					getSviBlockValue(var);
					continue;
				}
	
				nonBlocks.add(var);
			}
	
			for (idx = 0; idx < nonBlocks.size(); idx++) {
				var = (SviVariable)nonBlocks.elementAt(idx);
	
				//send full call (at most 249 addresses per call)
				if (cnt == 249) {
					// Patches the address count into the int placeholder that was written at
					// offset calcMax when the call was started.
					os.writeLeInt(calcMax, cnt);
					replyStream = ccn.sendCall(ccn.getTimeout());
					callRetCode = replyStream.readLeInt();
	
					//return error code on error
					if (callRetCode != 0) {
						String txt = null;
						txt = "SwModuleHandler.getSviValueList: " + Messages.getString("SwModuleHandler.getValuesList", new String[]{String.valueOf(callRetCode), String.valueOf(10004)});
						logger.warn(txt);
						throw new RpcReplyException(txt, callRetCode);
					}
	
					//set variable values from reply stream
					for (cnt1 = idx - cnt; cnt1 < idx; cnt1++) {
						var = (SviVariable)nonBlocks.elementAt(cnt1);
						var.readFrom(replyStream, var.getLen());
					}
	
					var = (SviVariable)nonBlocks.elementAt(idx);
					cnt = 0;
				}
				if (cnt == 0) {
					os = ccn.newCall(10004);
					// The current buffer length is where the placeholder count is written. It is
					// recorded before the placeholder so it can be patched later.
					calcMax = ccn.getCallBufferLength();
					// Placeholder for the address count, overwritten just before the call is sent.
					os.writeLeInt(0);
				}
	
				//write address of variable to call
				os.writeLong(var.getSviAddress());
				cnt++;
			}
	
			//send calls not sent yet
			if (cnt != 0) {
				os.writeLeInt(calcMax, cnt);
				replyStream = ccn.sendCall(ccn.getTimeout());
				callRetCode = replyStream.readLeInt();
	
				//return error code on error
				if (callRetCode != 0) {
					String txt = null;
					txt = "SwModuleHandler.getSviValueList: " + Messages.getString("SwModuleHandler.getValuesList", new String[]{String.valueOf(callRetCode), String.valueOf(10004)});
					logger.warn(txt);
					throw new RpcReplyException(txt, callRetCode);
				}
	
				//set variable values from reply stream
				for (cnt1 = idx - cnt; cnt1 < nonBlocks.size(); cnt1++) {
					var = (SviVariable)nonBlocks.elementAt(cnt1);
					var.readFrom(replyStream, var.getLen());
				}
			}
		}
	}
	
	
	/**
	 * Set sw-variable list values in synch mode.
	 * @param vars  target sw-variable list
	 * @throws java.io.IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	public void setSviValueList(Vector vars) throws IOException, M1Exception {
		synchronized(this) {
			int callRetCode;
			Vector nonBlocks = new Vector();
			int cnt = 0, calcMax = 0;
			LeOutputStream os = null;

			ClientConnection ccn = getClientConnection();
			SviVariable var;
			int idx = 0;
	
			for (idx = 0; idx < vars.size(); idx++) {
				var = (SviVariable)vars.elementAt(idx);
	
				//set block vars immediately
				if (var.isBlock()) {
					setSviBlockValue(var);
					continue;
				}
	
				nonBlocks.add(var);
			}
			
			// Block variables have already been written one at a time. Only basic values are
			// batched, so the order of writes on the module differs from the order in vars.
			for (idx = 0; idx < nonBlocks.size(); idx++) {
				var = (SviVariable)nonBlocks.elementAt(idx);
	
				//send full call (at most 166 values per call)
				if (cnt == 166) {
					os.writeLeInt(calcMax, cnt);
					LeInputStream is = ccn.sendCall(ccn.getTimeout());
					callRetCode = is.readLeInt();
				
					//return error code on error
					if (callRetCode != 0) {
						String txt = null;
						txt = "SwModuleHandler.setSviValueList: " + Messages.getString("SwModuleHandler.setValuesList", new String[]{String.valueOf(callRetCode), String.valueOf(10006)});
						logger.warn(txt);
						throw new RpcReplyException(txt, callRetCode);
					}
	
					cnt = 0;
				}
				if (cnt == 0) {
					os = ccn.newCall(10006);
					calcMax = ccn.getCallBufferLength();
					os.writeLeInt(0);
				}
	
				//write address of variable to call
				os.writeLong(var.getSviAddress());
				//serialize the value of this sw-variable
				var.writeTo(os);
				cnt++;
			}
	
			//send calls not sent yet
			if (cnt != 0) {
				os.writeLeInt(calcMax, cnt);
				LeInputStream is = ccn.sendCall(ccn.getTimeout());
				callRetCode = is.readLeInt();
				
				//return error code on error
				if (callRetCode != 0) {
					String txt = null;
					txt = "SwModuleHandler.getSviValueList: " + Messages.getString("SwModuleHandler.setValuesList", new String[]{String.valueOf(callRetCode), String.valueOf(10006)});
					logger.warn(txt);
					throw new RpcReplyException(txt, callRetCode);
				}
			}
		}
	}
	
	/**
	 * Gets basic figure type sw-variable value in synch mode.
	 * Variable value will be set in given sw-variable.
	 * @param var  target sw-variable 
	 * @throws java.io.IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	private void getSvi32Value(SviVariable var) throws IOException, M1Exception {
		//write svi address of variable to call
		RpcCall call = new SviGetValCall(var.getSviAddress());

		//get connection and send call
		ClientConnection ccn = getClientConnection();
		LeInputStream is = ccn.sendCall(call.getProcNumber(), call, ccn.getTimeout());
		
		//read return code
		int callRetCode = is.readLeInt();
		
		//read value on success and set out value in sw-variable
		if (callRetCode == 0) {
			var.readFrom(is, var.getLen());
		}
		
		//throw exception on error
		if (callRetCode != 0) {
			int pr = call.getProcNumber();
			String txt = "SwModuleHandler.getSviValue: " + Messages.getString("SwModuleHandler.getValue", new String[]{var.getName(), String.valueOf(callRetCode), String.valueOf(pr)});
			logger.warn(txt);
			throw new RpcReplyException(txt, callRetCode);
		}
	}
	
	/**
	 * Gets block sw-variable value in synch mode.
	 * Variable value will be set in given sw-variable.
	 * @param var  target sw-variable 
	 * @throws java.io.IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	private void getSviBlockValue(SviVariable var) throws IOException, M1Exception {
		long buId = 0;
		
		//write svi address of variable to call
		RpcCall call = new SviGetBlkCall(var.getSviAddress(), var.getLen());
		
		//get connection and send call
		ClientConnection ccn = getClientConnection();
		LeInputStream is = ccn.sendCall(call.getProcNumber(), call, ccn.getTimeout());
		
		//read return code
		int callRetCode = is.readLeInt();
		
		//read value length on success and on multiblock, then the value or the buffer id
		if (callRetCode == 0 || callRetCode == -2147417683) {
			//read value length
			int len = is.readLeInt();
			
			//on multiblock: read buffer id instead of datatype from stream
			if (callRetCode == -2147417683)
				buId = is.readLeUnsignedInt();
			//datatype was existing in case of no multiblock
			else
				var.readFrom(is, len);
		}
		
		//multiblock handling
		if (callRetCode != 0) {
			// -2147417683 means the value did not fit into one reply. Execution goes on to the
			// multiblock transfer and is not treated as an error.
			if (callRetCode != -2147417683) {
				int pr = call.getProcNumber();
				String txt = "SwModuleHandler.getSviBlockValue: " + Messages.getString("SwModuleHandler.getValue", new String[]{var.getName(), String.valueOf(callRetCode), String.valueOf(pr)});
				logger.warn(txt);
				throw new RpcReplyException(txt, callRetCode);
			}
			
			//get value from first multiblock buffer
			getSviMultiBlockValue(var, ccn, buId);
		}
	}

	/**
	 * Gets a multiblock sw-variable value in synch mode.
	 * Variable value will be set in given sw-variable.
	 * @param var  target sw-variable
	 * @param ccn  connection to comm module
	 * @param bufId id of first multiblock buffer
	 * @throws IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	private void getSviMultiBlockValue(SviVariable var, ClientConnection ccn, long bufId) throws IOException, M1Exception {
		//create buffer for response bytes
		byte [] buff = new byte[var.getLen()];
		long off = 0;
		long off_tmp = 0;
		long cnt = 0;

		//loop until all multiblock buffer values have been read 
		do {
			//write multiblock buffer id and offset to call
			RpcCall call = new SviGetMultiBlkCall(bufId, off);
			
			//send call and get inputstream from response
			LeInputStream is = ccn.sendCall(call.getProcNumber(), call, ccn.getTimeout());
			//read return code
			int callRetCode = is.readLeInt();

			//read value on success
			if (callRetCode == 0) {
				//read response parameters (offset, count) and set multiblock value to buffer
				off_tmp = is.readLeUnsignedInt();
				cnt = is.readLeUnsignedInt();
				is.readLeUnsignedInt();
				// Bounds check before the cast to int: off_tmp is at most buff.length and cnt at
				// most buff.length - off_tmp, so the subtraction cannot go negative and the read
				// stays inside buff. Example: len 100, offset 90, count 20 is rejected.
				if (off_tmp > buff.length || cnt > buff.length - off_tmp) {
					throw new IOException("SwModuleHandler.getSviMultiBlockValue: multiblock offset or count exceeds variable length");
				}
				// Bytes are placed at the offset the reply reports, not at the offset that was
				// requested, so replies that overlap or restart still land in the right place.
				is.read(buff, (int)off_tmp, (int)cnt);
				// The next request continues right after the bytes just read. Example: offset 40
				// with count 30 asks for offset 70 next.
				off = off_tmp + cnt;
			}

			//throw exception on error
			if (callRetCode == -2147417682) {
				String txt = "SwModuleHandler.getSviMultiBlockValue: " + Messages.getString("SwModuleHandler.noMBBuffer");
				throw new M1Exception(txt);
			}
			if (callRetCode != 0) {
				String txt = "SwModuleHandler.getSviMultiBlockValue: " + Messages.getString("SwModuleHandler.getValue", new String[]{var.getName(), String.valueOf(callRetCode), String.valueOf(call.getProcNumber())});
				logger.warn(txt);
				throw new RpcReplyException(txt, callRetCode);
			}

			//continue loop if more values are available on multiblock buffer object
		} while (cnt != 0);

		//set target value in sw-variable
		var.readFrom(new LeInputStream(new ByteArrayInputStream(buff)), (int)off);
	}

	/**
	 * Set sw-variable value in synch mode.
	 * @param var  target sw-variable 
	 * @throws java.io.IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	public void setSviValue(SviVariable var) throws IOException, M1Exception {
		synchronized(this) {
			if (var.isBlock())
				setSviBlockValue(var);
			else
				setSvi32Value(var);
		}
	}
	
	/**
	 * Set basic figure sw-variable value in synch mode.
	 * @param var  target sw-variable 
	 * @throws java.io.IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	private void setSvi32Value(SviVariable var) throws IOException, M1Exception {
		//write svi address of variable to call
		RpcCall call = new SviSetValCall(var);

		//get connection and send call
		ClientConnection ccn = getClientConnection();
		LeInputStream is = ccn.sendCall(call.getProcNumber(), call, ccn.getTimeout());

		//read return code
		AbstractRpcReply reply = new RpcReply(is); 
				
		int callRetCode = reply.getRetCode();
	
		//throw exception on error
		if (reply.getRetCode() != 0) {
			int pr = call.getProcNumber();
			String txt = "SwModuleHandler.setSviValue: " + Messages.getString("SwModuleHandler.setValue", new String[]{var.getName(), String.valueOf(reply.getRetCode()), String.valueOf(pr)});
			logger.warn(txt);
			throw new RpcReplyException(txt, callRetCode);
		}
	}

	/**
	 * Set sw-variable value in synch mode.
	 * @param var  target sw-variable 
	 * @throws java.io.IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	private void setSviBlockValue(SviVariable var) throws IOException, M1Exception {
		//write svi address of variable to call
		RpcCall call = new SviSetBlkCall(var);

		//get connection and send call
		ClientConnection ccn = getClientConnection();
		LeInputStream is = ccn.sendCall(call.getProcNumber(), call, ccn.getTimeout());

		//read return code and multiblock buffer identifier if buffer is needed
		SviSetBlkReply reply = new SviSetBlkReply(is); 
		
		int callRetCode = reply.getRetCode();
	
		//set value with multiblock object if not all data could be sent to comm module
		if (reply.getRetCode() != 0) {
			// -2147417683 means the value has to be sent through a multiblock buffer. The reply
			// then carries the buffer id that is used below.
			if (reply.getRetCode() != -2147417683) {
				int pr = call.getProcNumber();
				String txt = "SwModuleHandler.setSviBlockValue: " + Messages.getString("SwModuleHandler.setValue", new String[]{var.getName(), String.valueOf(reply.getRetCode()), String.valueOf(pr)});
				logger.warn(txt);
				throw new RpcReplyException(txt, callRetCode);
			}
			
			//set multiblock value
			setSviMultiBlockValue(var, ccn, reply.getBufferId());
		}
	}

	/**
	 * Sets multiblock value.
	 * @param var  target sw-variable
	 * @param ccn  connection to comm module
	 * @param bufId multiblock buffer identifier
	 * @throws IOException thrown on network I/O error
	 * @throws M1Exception thrown when call returned error
	 */
	private void setSviMultiBlockValue(SviVariable var, ClientConnection ccn, long bufId) throws IOException, M1Exception {
		//get serialized value from sw-variable
		LeOutputStream os = new LeOutputStream(new RpcByteArrayOutputStream());
		var.writeTo(os);
		// Sends the whole serialized buffer on every call. SviSetMultiBlkCall picks the part that
		// starts at off.
		byte[] buff = os.outBuff.getBuff();

		long off = 0;
		
		//loop until all values from byte array have been sent to the comm module 
		do {
			//write multiblock buffer id and offset to call
			RpcCall call = new SviSetMultiBlkCall(bufId, off, var, buff);
			
			//send call and get inputstream from response
			LeInputStream is = ccn.sendCall(call.getProcNumber(), call, ccn.getTimeout());

			//read response using reply object
			SviSetMultiBlkReply reply = new SviSetMultiBlkReply(is);

			//throw exception on error
			if (reply.getRetCode() == -2147417682) {
				String txt = "SwModuleHandler.setSviMultiBlockValue: " + Messages.getString("SwModuleHandler.noMBBuffer");
				throw new M1Exception(txt);
			}
			if (reply.getRetCode() != 0 && reply.getNewOffset() <= off) {
				String txt = "SwModuleHandler.setSviMultiBlockValue: " + Messages.getString("SwModuleHandler.setValue", new String[]{var.getName(), String.valueOf(reply.getRetCode()), String.valueOf(call.getProcNumber())});
				logger.warn(txt);
				throw new RpcReplyException(txt, reply.getRetCode());
			}
		
			//set offset which has to be sent in next call iteration
			off = reply.getNewOffset();

			//continue loop until complete value has been written to module
		} while (off < var.getLen());

	}

	public void setProgressListener(IProgressListener progressListener) {
		this.progressListener = progressListener;
	}
	
	/**
	 * @param progVal	progress value passed to the listener
	 */
	protected void fireProgress(int progVal) {
		// Listener exceptions are swallowed so that progress reporting cannot abort enumeration.
		try {
			if (progressListener != null)
				progressListener.worked(progVal);
		} catch (Exception ex) {
			//ignore
		}
	}

	protected void finalize() throws Throwable {
		super.finalize();
		// Releases the connections when the handler is garbage collected without an explicit
		// disConnect.
		disConnect();
	}
}

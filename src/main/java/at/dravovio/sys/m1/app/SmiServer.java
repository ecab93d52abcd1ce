package at.dravovio.sys.m1.app;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.net.ServerConnection;
import org.apache.log4j.Category;
import at.dravovio.sys.m1.util.GetInfoReply;
import at.dravovio.sys.m1.util.LogBook;
import at.dravovio.sys.m1.util.M1System;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
  * The server side for
  * the system management inteface (SMI).
  *
  */
public class SmiServer extends ServerConnection implements Runnable  {

	/**
	 * The class literal is resolved by name and cached in smiServerClass on first use, so the
	 * logger category is this class.
	 */
	private static final Category logger = Category.getInstance(
			(SmiServer.smiServerClass == null) ?
					smiServerClass = classForName("at.dravovio.sys.m1.app.SmiServer") :
					SmiServer.smiServerClass);
	/**
	 * Worker thread started in the constructor; it runs the receive loop until a successful DeInit
	 * clears runState.
	 */
	protected Thread				task = null;
	protected M1SwModule			module = null;
	protected byte[]				inBuff;
	protected ByteArrayInputStream	inByteStream;
	protected LeInputStream			inStream;
	/**
	 * Cleared only after a successful DeInit reply, which ends the loop and the thread.
	 */
	protected boolean				runState = true;

	private RpcByteArrayOutputStream	outByteStream;
	private LeOutputStream				outStream;

	// SMI messages and function id's
	static final int SMI_PROC_NULL				= (0*2);
	/**
	 * Procedure ids are even numbers, so RPC ids step by 2: INIT is 2, RUN is 20.
	 */
	static final int SMI_PROC_INIT				= (1*2);
	static final int SMI_PROC_DEINIT			= (2*2);
	static final int SMI_PROC_RESET				= (3*2);
	static final int SMI_PROC_NEWCFG			= (4*2);
	static final int SMI_PROC_GETINFO			= (5*2);
	static final int SMI_PROC_GETCFGAPPLET		= (6*2);
	static final int SMI_PROC_ENDOFINIT			= (7*2);
	static final int SMI_PROC_SETDBG			= (8*2);
	static final int SMI_PROC_STOP				= (9*2);
	static final int SMI_PROC_RUN				= (10*2);

	// status codes
	/** status OK */
	public static final int SMI_E_OK				= (0);
	/** status failed */
	public static final int SMI_E_FAILED			= (0x80020100);
	/** status procedure number */
	public static final int SMI_E_PROC			= (SMI_E_FAILED + 2);
	/** status service not supported */
	public static final int SMI_E_SUPPORTED		= (SMI_E_FAILED + 36);

	/**
	 * Cache for the class object looked up by classForName; null until the logger is first
	 * initialised.
	 */
	static Class smiServerClass;


	/** creates an instance of this class. The creation of the
	  * internal thread, which controls the SMI messages, starts inside this.
	  * @param module the software module served by this instance.
	  * @param port should contain the server port.
	  */
	public SmiServer(M1SwModule module, int port) {
		super(port);

		this.module = module;

		// setup the input stream
		inBuff = new byte[2048];
		// The input stream wraps inBuff directly, so reset() followed by an array copy reuses the
		// same stream for every message.
		inByteStream = new ByteArrayInputStream(inBuff);
		inStream = new LeInputStream(inByteStream);

		// setup the output stream
		outByteStream = new RpcByteArrayOutputStream(2048);
		outStream = new LeOutputStream(outByteStream);

		// start our own thread
		task = new Thread(this, "b" + module.getModuleConfig().getAppName());
		// The thread starts before the constructor returns, so fields assigned here must be set
		// before this line.
		task.start();
	}

	/** Main loop of the smi server.
	  * It gets and handles all smi messages
	  */
	public void run() {
		byte[] msg = null;
		int[] status = new int[1];
		SmiReply reply = null;
		status[0] = 0;
		int proc = 0;

		// get cycle time
		int cycleTime = M1System.clockRateGet();

		// One iteration handles exactly one message and sends at most one reply for it.
		while (runState == true)
		{
			// get smi msg ( block for some time)
			M1System.cycleEnd();  // tell the system taht we leave all cyclic activities
			// Blocks up to one clock cycle; a null result means no message arrived, and the loop
			// simply polls again.
			msg = Smi.receiveMsg(module.getSmiId(), cycleTime, status);
			M1System.cycleStart(); // get our cyclic time again

			// cycleStart has already been called at this point, so skipping keeps the
			// cycleEnd/cycleStart pairing balanced.
			if (msg == null) continue;

			try {
				inByteStream.reset();
				// Messages longer than the 2048-byte buffer are cut off here; only the header
				// fields below are read from them.
				System.arraycopy(msg, 0, inBuff, 0, Math.min(msg.length, inBuff.length));
				inStream.readLeInt(); 	// Flags
				inStream.readLeInt(); 	// MsgId
				inStream.readLeInt(); 	// Status
				inStream.readLeInt(); 	// SenderProcKey
				// The procedure id is the fifth little-endian int, at byte offset 16, after four
				// header words.
				proc = inStream.readLeInt();
			} catch(IOException e) {
				// On a read error proc keeps its value from the previous message, so that
				// procedure is dispatched again.
				logger.error("SmiServer.run: IOException occured !");
			}
			// A null reply after the switch is sent back as SMI_E_FAILED with no data.
			reply = null;

			switch (proc)
			{
				case SMI_PROC_NULL:
					reply = new SmiReply();
					break;

				// The state check comes first; the module's own deinit runs only if the current
				// state accepts the command.
				case SMI_PROC_DEINIT:
					// perform do service
					if (module.getState().doDeInit() == false) {
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					try {
						if (module.doDeInit() == false)	{
							module.setState( SmiError.instance() );	// set to error state
							reply = new SmiReply(SMI_E_FAILED);
							break;
						}
					} catch( CommandNotSupportedException ce ){
						reply = new SmiReply(SMI_E_SUPPORTED);
						break;
					} catch( Exception e ){
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					// if ok reply here and terminate task too !
					recvDeInit(msg);
					continue;

				case SMI_PROC_RESET:
					// perform do service
					if (module.getState().doReset() == false){
						// Here a rejected state check, not a failed module call, puts the module
						// into the error state.
						module.setState( SmiError.instance() );	// set to error state
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					else try {
						if (module.doReset() == false)	{
							reply = new SmiReply(SMI_E_FAILED);
							break;
						}
					} catch( CommandNotSupportedException ce ){
						reply = new SmiReply(SMI_E_SUPPORTED);
						break;
					} catch( Exception e ){
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					reply = recvReset();
					break;

				case SMI_PROC_NEWCFG:
					try {
						// perform do service
						if (module.getState().doNewCfg() == false){
							module.setState( SmiError.instance() );	// set to error state
							reply = new SmiReply(SMI_E_FAILED);
							break;
						}
					} catch( CommandNotSupportedException ce ){
						reply = new SmiReply(SMI_E_SUPPORTED);
						break;
					} catch( Exception e ){
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					if (module.doNewConfig() == false)	{
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					reply = recvNewCfg();
					break;

				case SMI_PROC_GETINFO:
					// perform do service
					if (module.getState().doGetInfo() == false)	{
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					reply = recvGetInfo();
					break;

				case SMI_PROC_ENDOFINIT:
					// perform do service
					if (module.getState().doEndOfInit() == false)	{
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					if (module.doEndOfInit() == false)	{
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					reply = recvEndOfInit();
					break;

				case SMI_PROC_SETDBG:
					// perform do service
					if (module.getState().doSetDebug() == false)	{
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					byte[] tmpMsg = Smi.getData(msg);
					int mode = 0;
					// The payload from Smi.getData overwrites the header copy in inBuff; the debug
					// mode is the int after its first 12 bytes.
					inByteStream.reset();
					System.arraycopy(tmpMsg, 0, inBuff, 0, Math.min(tmpMsg.length, inBuff.length));
					try {
						inStream.skip(12L);
						mode = inStream.readLeInt();
						reply = recvSetDebug(mode);
					} catch( IOException e ){
						logger.error("SmiServer.run: IOException occured !");
						// A null reply makes the common path answer SMI_E_FAILED.
						reply = null;
					}
					break;

				case SMI_PROC_STOP:
					// perform do service
					if (module.getState().doStop() == false)	{
						reply = new SmiReply(SMI_E_FAILED);
						break;
					} else try {
						if (module.doStop() == false)	{
							module.setState( SmiError.instance() );	// set to error state
							reply = new SmiReply(SMI_E_FAILED);
							break;
						}
					} catch( CommandNotSupportedException ce ){
						reply = new SmiReply(SMI_E_SUPPORTED);
						break;
					} catch( Exception e ){
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}

					reply = recvStop();
					break;

				case SMI_PROC_RUN:
					// perform do service
					if (module.getState().doRun() == false)	{
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					if (module.doRun() == false)	{
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					reply = recvRun();
					break;
				// SVI procedure ids from 0x2710 upward share this queue and are handed to the
				// SviServer, which answers them itself; the last two are the multi-block read and
				// write that follow a block too long for one message.
				case SviServer.SVI_PROC_GETVAL:
				case SviServer.SVI_PROC_SETVAL:
				case SviServer.SVI_PROC_GETVALLST:
				case SviServer.SVI_PROC_SETVALLST:
				case SviServer.SVI_PROC_GETBLK:
				case SviServer.SVI_PROC_SETBLK:
				case SviServer.SVI_PROC_GETPVINF:
				case SviServer.SVI_PROC_GETADDR:
				case SviServer.SVI_PROC_GETSERVINF:
				case SviServer.SVI_PROC_GETVAL+9*2:
				case SviServer.SVI_PROC_GETVAL+10*2:
					if (module.getSviServer() == null) {
						reply = new SmiReply(SMI_E_FAILED);
						break;
					}
					recvSviMsg(msg);
					// continue, because messageHandler sends the reply; the SmiReply returned by
					// recvSviMsg is discarded.
					continue;
				default:
					try {
						// Procedures not listed above go to the module; a null reply means the id
						// is unknown and is answered SMI_E_PROC.
						reply = module.doUserMessage(proc, msg);
					}
					catch (Exception ex) {
						LogBook.error(
							"M-JSYS SmiServer: Exception in doUserMessage. proc " + proc);
						Smi.sendReply(module.getSmiId(), msg, SMI_E_FAILED, null, 0);
						continue;
					}
					if (reply == null) {
						Smi.sendReply(module.getSmiId(), msg, SMI_E_PROC, null, 0);
						continue;
					}
					break;
			}

			// send the reply
			if (reply != null) {

				// reply to msg - only in successful case
				outByteStream.reset();
				byte[]		buff = null;

				try {
					// write the reply struct to an output stream
					// to send that to the message queue
					reply.writeTo(outStream);
					// The reply length is taken from size(), because the backing buffer may be
					// larger than what was written.
					buff = outByteStream.getBuff();
				}
				catch (Exception ex) {
						LogBook.error(
							"M-JSYS SmiServer: Exception in write SmiReply. proc: " + proc);
						Smi.sendReply(module.getSmiId(), msg, SMI_E_FAILED, null, 0);
						continue;
				}

				Smi.sendReply(module.getSmiId(), msg, 0, buff, outByteStream.size());
			} else {
				// reply to msg - only in failing case
				Smi.sendReply(module.getSmiId(), msg, SMI_E_FAILED, null, 0);
			}
		}  // end of while loop
	} // end run

	/**
	 * The reply goes out before removeModule frees resources, because the sender waits for it.
	 */
	private void recvDeInit(byte[] msg){
		// reply to msg - only in successful case
		SmiReply reply = new SmiReply(SMI_E_OK);
		outByteStream.reset();
		reply.writeTo(outStream);
		byte[] buff = outByteStream.getBuff();
		Smi.sendReply(module.getSmiId(), msg, 0, buff, outByteStream.size());
		// now free all resources
		module.removeModule();
		runState = false;				// leave the while loop and terminate task
	}
	private SmiReply recvReset(){
		// Reset and NewCfg both return the module to the end-of-init state.
		module.setState( SmiEoi.instance() );	// set next state
		return new SmiReply(SMI_E_OK);
	}
	private SmiReply recvStop(){
		module.setState( SmiStop.instance() );	// set next state
		return new SmiReply(SMI_E_OK);
	}
	private SmiReply recvRun(){
		module.setState( SmiRun.instance() );	// set next state
		// Wakes threads that wait on the state lock for the switch to Run.
		synchronized(module.getStateLock()) {
			module.getStateLock().notifyAll();	// signal potentially waiting module
		}
		return new SmiReply(SMI_E_OK);
	}
	private SmiReply recvNewCfg(){
		module.setState( SmiEoi.instance() );	// set next state
		return new SmiReply(SMI_E_OK);
	}
	private SmiReply recvGetInfo(){
		GetInfoReply info = new GetInfoReply(SMI_E_OK);
		info.setName( module.getModuleConfig().getAppName() );
		info.setDesc( module.getDescribtion() );
		info.setVersType( module.getVersionType() );
		info.setVersCode( module.getVersionNumber() );
		info.setState( module.getState().getResState() );
		info.setDebugMode( module.getDebugMode() );
		return info;
	}
	private SmiReply recvEndOfInit(){
		module.setState( SmiRun.instance() );	// set next state
		synchronized(module.getStateLock()) {
			module.getStateLock().notifyAll();	// signal potentially waiting module
		}
		return new SmiReply(SMI_E_OK);
	}

	private SmiReply recvSetDebug(int mode){
		module.setDebugMode( mode );
		return new SmiReply(SMI_E_OK);
	}

	/**
	 * The native handler replies to the caller through smiId.
	 */
	private SmiReply recvSviMsg(byte[] msg){
		module.getSviServer().messageHandler(msg, module.getSmiId());
		return new SmiReply(SMI_E_OK);

	}

	/**
	 * Bind to the specified class, sort of like an "implicit import".
	 */
	static Class classForName(String className) {
		// A missing class is rethrown as an Error, so it is not checked at call sites.
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

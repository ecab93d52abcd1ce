/*
 * Reads and writes another module's process variables through native calls keyed by a
 * function-library handle. The constructor gets that handle and the server info. getVariables then
 * pages through the variable descriptions, and initVariable resolves the address that getValue and
 * setValue send with each transfer. Every native reply is a byte array that is copied into the
 * shared inBuff and parsed through inStream, starting with a status int where zero means success.
 * Because the buffers and streams are instance fields, each call overwrites what the previous call
 * left in them.
 */
package at.dravovio.sys.m1.app;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.SviVariableFactory;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

/**
  * This class is a client for the Process Variables Interface (SVI).
  * it is responsible for finding the remote variables and transfering
  * their values during runtime.
  *
  */
public class SviClient {

	private static final Category logger = Category.getInstance(
			(SviClient.sviClientClass == null) ?
					sviClientClass = classForName("at.dravovio.sys.m1.app.SviClient") :
					SviClient.sviClientClass);
	/**
	 * Prepended as "name/" to every variable name in getVariables, and stripped again in
	 * initVariable.
	 */
	private String moduleName;
	private int version;
	private int addressType;
	private int nbOfVariables;
	/**
	 * Nonzero once construction succeeds, because the constructor throws when the lookup returns
	 * zero.
	 */
	private int funcLibHandle = 0;

	private RpcByteArrayOutputStream	outByteStream;
	private LeOutputStream				outStream;
	/**
	 * Starts at 2048 bytes; only getValue replaces it with a larger buffer.
	 */
	protected byte[]					inBuff;
	protected ByteArrayInputStream		inByteStream;
	protected LeInputStream				inStream;

	static Class sviClientClass;

	public SviClient( String moduleName ) throws M1Exception   {
		this.moduleName = moduleName;

		// setup the input stream
		inBuff = new byte[2048];
		inByteStream = new ByteArrayInputStream(inBuff);
		inStream = new LeInputStream(inByteStream);
		// setup the output stream
		outByteStream = new RpcByteArrayOutputStream(2048);
		outStream = new LeOutputStream(outByteStream);

		// try to get the func interface
		funcLibHandle = Svi.getFuncLib(moduleName);

		// A zero handle means no function interface was found for the module, so no client object
		// is created.
		if (funcLibHandle == 0) {
			String errMsg = "SviClient.SviClient: "
						+ Messages.getString("SviClient.noFunctionInterface", new String[] {moduleName});
			logger.error(errMsg);
			throw new M1Exception(errMsg);
		}

		byte[] request = Svi.getServerInf(funcLibHandle);
		inByteStream.reset();
		System.arraycopy(request, 0, inBuff, 0, request.length);
		int status = 0;
		try {
			// The server-info reply is four ints: status, then version, address type and number of
			// variables.
			status = inStream.readLeInt();
			if( status != 0 ){
				String errMsg = "SviClient.SviClient: "
						+ Messages.getString("SviClient.noServerInfo", new String[]
						{moduleName, String.valueOf(status)});
				logger.error(errMsg);
				throw new M1Exception(errMsg);
			}
			version = inStream.readLeInt();
			addressType = inStream.readLeInt();
			nbOfVariables = inStream.readLeInt();
		} catch( IOException e ){
			String errMsg = "SviClient.SviClient: "
						+ Messages.getString("SviClient.noServerInfoIO", new String[] {moduleName});
			logger.error(errMsg);
			throw new M1Exception(errMsg);
		}
	}

	public int getAddressType(){
		return addressType;
	}

	public int getNbOfVariables(){
		return nbOfVariables;
	}

	public int getVersion(){
		return version;
	}

	/**
	 * Fetches descriptions in pages of up to 25 starting at index start. For 60 variables, the
	 * calls at 0 and 25 each return 25 and the call at 50 returns 10, which ends the loop. For
	 * exactly 50 variables, a third call returns 0 and the break ends it. Each entry holds a
	 * 64-byte name, then flags and length as unsigned little-endian shorts.
	 */
	public Vector getVariables() throws M1Exception {
		Vector retVars = new Vector(100, 100);
		byte[] request;
		int status;
		int nb = 0;
		int start = 0;
		int numbOfRead = 25;
		String name;
		int flags = 0;
		String varName = moduleName + "/";
		int varLength = 0;
		int varType = 0;
		int varAccess = 0;

		try {
			do {
				request = Svi.getPvInf(funcLibHandle, start, numbOfRead);
				inByteStream.reset();
				System.arraycopy(request, 0, inBuff, 0, request.length);
				status = inStream.readLeInt();
				if (status != 0) {
					String errMsg = "SviClient.getVariables: "
								+ Messages.getString("SviClient.getVarsError", new String[]
								{moduleName, String.valueOf(status)});
					logger.error(errMsg);
					throw new M1Exception(errMsg);
				}
				nb = inStream.readLeInt();
				if( nb == 0 ) break;
				for( int i=0; i<nb; i++ ){
					name = varName + inStream.readString(64);
					flags = inStream.readLeUnsignedShort();
					varLength = inStream.readLeUnsignedShort();
					// The low 5 bits give the type, bits 0x80 and 0x40 are copied into the access
					// mask, and 0x20 marks a block. For example, flags 0xA3 give type 3, access
					// 0x80 and block true.
					varType = flags & 0x1f;
					varAccess = 0;
					if( (flags&0x80) == 0x80 )
						varAccess = 0x80;
					if( (flags&0x40) == 0x40 )
						varAccess |= 0x40;
					boolean fBlock = false;
					if( (flags&0x20) == 0x20 )
						fBlock = true;
					retVars.addElement(SviVariableFactory.createSviVariable(name, varType, varAccess, varLength, fBlock));
				}
				// restart at last get var
				if(nb >= numbOfRead){
					start += nb;
				}
				else nb = 0;
			} while (nb != 0);
			return retVars;
		} catch( IOException e	){
			String errMsg = "SviClient.getVariables: "
				+ Messages.getString("SviClient.noServerInfoIO", new String[] {moduleName});
			logger.error(errMsg);
			throw new M1Exception(errMsg);
		}
	}

	/**
	 * Removes a leading "module/" prefix case-insensitively, so for module "Ctrl" the name
	 * "ctrl/Speed" is looked up as "Speed". The bare name "Ctrl/" is passed unchanged because
	 * nothing follows the slash. The resolved address is stored in the variable for later
	 * transfers.
	 */
	public void initVariable(SviVariable var) throws M1Exception {
		String name = var.getName();
		String realName;
		int status;

		// get rid of the module name prefix of the variable "modulName/...".
		if( (name.toUpperCase()).indexOf(moduleName.toUpperCase() + "/") == 0 &&
		  (name.length() > moduleName.length() + 1 ) )
			realName = name.substring(moduleName.length() + 1);
		else realName = name;

		byte[] request = Svi.getAddress(funcLibHandle, realName);
		inByteStream.reset();
		System.arraycopy(request, 0, inBuff, 0, request.length);
		status = 0;
		try {
			status = inStream.readLeInt();
			if( status != 0 ){
				String errMsg = "SviClient.initVariable: "
						+ Messages.getString("SviClient.getAddrError", new String[]
						{var.getName(), String.valueOf(status)});
				logger.error(errMsg);
				throw new M1Exception(errMsg);
			}
			// This second int only advances the stream to the address that follows; its value is
			// not used.
			status = inStream.readLeInt();
			var.setSviAddress(inStream.readLong());
		} catch( IOException e ){
			String errMsg = "SviClient.initVariable: "
						+ Messages.getString("SviClient.getModAddrError", new String[] {moduleName});
			logger.error(errMsg);
			throw new M1Exception(errMsg);
		}
	}

	/**
	 * The request is just the variable's address. Block variables also pass their length to the
	 * block call. After a zero status, the variable reads its value from the rest of the reply
	 * using getLen().
	 */
	public void getValue(SviVariable var) throws M1Exception {
		byte[] request = null;
		int status;

		try {


			// Resetting makes the request start at offset 0 of the buffer that getBuff() hands to
			// the native call.
			outByteStream.reset();
			outStream.writeLong(var.getSviAddress());

			if (var.isBlock())
				request = Svi.getBlock(funcLibHandle, outByteStream.getBuff(), var.getLen());
			else
				request = Svi.getValue(funcLibHandle, outByteStream.getBuff());

			// Replies longer than the buffer replace it and rebuild both streams. For example, a
			// 3000-byte block reply swaps in a 3000-byte buffer, which is kept for later calls.
			if (request.length > inBuff.length) {
				inBuff = new byte[request.length];
				inByteStream = new ByteArrayInputStream(inBuff);
				inStream = new LeInputStream(inByteStream);
			}
			inByteStream.reset();
			System.arraycopy(request, 0, inBuff, 0, request.length);
			status = inStream.readLeInt();
			if( status != 0 ){
				String errMsg = "SviClient.getValue: "
						+ Messages.getString("SviClient.getValue", new String[]
						{var.getName(), String.valueOf(status)});
				logger.error(errMsg);
				throw new M1Exception(errMsg);
			}
			var.readFrom(inStream, var.getLen());
		} catch( IOException e ){
			String errMsg = "SviClient.getValue: "
						+ Messages.getString("SviClient.getValueIO", new String[] {var.getName()});
			logger.error(errMsg);
			throw new M1Exception(errMsg);
		}
	}

	/**
	 * The request is the address followed by the value written by the variable. The native status
	 * comes back directly, and a nonzero status or a write IOException becomes an M1Exception.
	 */
	public void setValue(SviVariable var) throws M1Exception  {
		int status;

		try {
			outByteStream.reset();
			outStream.writeLong(var.getSviAddress());
			var.writeTo(outStream);

			if (var.isBlock())
				status = Svi.setBlock(funcLibHandle, outByteStream.getBuff(), var.getLen());
			else
				status = Svi.setValue(funcLibHandle, outByteStream.getBuff());

			if( status != 0 ){
				String errMsg = "SviClient.setValue: "
						+ Messages.getString("SviClient.setValue", new String[]
						{var.getName(), String.valueOf(status)});
				logger.error(errMsg);
				throw new M1Exception(errMsg);
			}
		} catch( IOException e ){
			String errMsg = "SviClient.setValue: "
						+ Messages.getString("SviClient.setValueIO", new String[] {var.getName()});
			logger.error(errMsg);
			throw new M1Exception(errMsg);
		}
	}

	/**
	 * Bind to the specified class, sort of like an "implicit import".
	 */
	static Class classForName(String className) {
		// Turns the checked ClassNotFoundException into an error, so it can be called while the
		// static logger field initializes.
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

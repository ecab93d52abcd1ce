package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.VhdGetSessionInfReply;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;
import java.util.Vector;

/**
 * Definition of the VadHi functionality, which is a superset of {@link SwModule} anyway
 * 
 */

public interface VhdModule extends SwModule
{
    public static final int VHD_SM_NORMAL = 0;
    public static final int VHD_SM_IDLEWATCH = 2;

    /**
     * Written into a variable's address when getUPD sees a negative entry, marking that its
     * address must be looked up again.
     */
    public static final long VHD_NOADDR = -1;

    /**
     * A negative int as a hex literal; compares equal to the signed value read by readLeInt.
     */
    public static final int VHD_OLD_ADDR = 0x8001017E;
    /**
     * Item type for a plain variable: 4 bytes on the wire, no explicit length field.
     */
    public static final int VHD_SI_BTYPE = 4; // Blocktyp 4 Byte, 1
    // Doppelwort
    public static final int VHD_SI_RTYPE = 7; // Blocktyp beliebig, 1 Double

    /**
     * Like VHD_E_ADDR, a negative int literal, so it matches readLeInt results directly.
     */
    public static final int VHD_E_LIST = 0x80050136;
    /**
     * Reply code meaning some addresses in a list are invalid; analyseReply then reads the
     * offending addresses and names the matching variables.
     */
    public static final int VHD_E_ADDR = 0x80050130;

    /**
     * Fixed length in bytes used for user names on the wire.
     */
    public static final int VHD_UNAMELEN_A = 44;

    /*
     * ###############################################################
     * 
     * VHD interface
     */

    /**
     * initialize all variables in the passed Vector
     * 
     * @param sviVarList
     * @throws IOException
     * @throws M1Exception
     * @return
     */
    public Vector initVariables(Vector sviVarList) throws IOException,
	    M1Exception;

    /**
     * initialize all variables whose name is passed as Vector<String>
     * 
     * @param sviVarList
     * @throws IOException
     * @throws M1Exception
     * @return
     */
    public Vector initVariablesByName(Vector sviVarList) throws IOException,
	    M1Exception;

    /**
     * initialize the address of the variables
     * 
     * @param sviVarList
     * @throws IOException
     * @throws M1Exception
     */
    public void initAddresses(Vector sviVarList) throws IOException,
	    M1Exception;

    /**
     * create a watchlist
     * 
     * @param varList
     * @throws IOException
     * @throws M1Exception
     * @return
     */
    public VhdWatchList createWatchList(Vector varList) throws IOException,
	    M1Exception;

    /**
     * reset the observation list
     * 
     * @return
     * @throws IOException
     */
    public int resetObservation() throws IOException;

    /**
     * get information about the session
     * 
     * @throws IOException
     * @return
     */
    public VhdGetSessionInfReply getInfo() throws IOException;

    /**
     * set the values of the variables
     * 
     * 
     * @param sviVarList
     * @throws IOException
     * @throws M1Exception
     */
    public Vector setValues(Vector sviVarList) throws IOException,
	    M1Exception;

    /**
     * Single-variable form of setValues; the boolean reports whether the value was written.
     */
    public boolean setValue(SviVariable sviVar) throws IOException,
	    M1Exception;

    /**
     * get the values of the variables
     * 
     * @param sviVarList,
     *            the vector of {@link SviVariable}s to read
     * @throws IOException
     * @throws M1Exception
     */
    public Vector getValues(Vector sviVarList) throws IOException,
	    M1Exception;

    /**
     * Single-variable form of getValues; the boolean reports whether a value was read.
     */
    public boolean getValue(SviVariable sviVar) throws IOException,
	    M1Exception;

}

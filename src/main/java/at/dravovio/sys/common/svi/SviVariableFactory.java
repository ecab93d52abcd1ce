package at.dravovio.sys.common.svi;

import org.apache.log4j.Category;

/**
 * Class for creation of SviVariable objects.
 */
public class SviVariableFactory {
    private static final Category logger = Category.getInstance(SviVariableFactory.class);

/**
*Creates a new SVIVariable from an existing SVIVariable.
*@param svi SVI Variable which has to be copied
*@return the new SVIVariable object
*/
    public static SviVariable createSviVariable(SviVariable svi) {
	// Only datatype, block bit and the 0x40/0x80 flags are carried over, and other format bits are
	// dropped.
	boolean isBlockVariable = 
	    (svi.getFormat() & 0x20) == 0x20;
	int dataType = svi.getDataType();
	int hidden = svi.getFormat() & 0x80 | 
	             svi.getFormat() & 0x40;
	SviVariable var = 
	    SviVariableFactory.createSviVariable(svi.getName(), 
						 dataType, 
						 hidden, 
						 svi.getLen(), 
						 isBlockVariable);
	var.setSviAddress(svi.getSviAddress());
	// A copied service address has its top byte cleared, so the copy addresses the value without
	// the service flag.
	if (var.isServiceVariable()) {
	    var.setReadValueFromShadow(true);
	}
	var.setSVIAddressState(svi.getSVIAddressState());
	return var;
    }

/**
*Creates an SviVariable. 
*@param varName SVI name of the SVI Variable
*@param dataType The datatype of the SVI Variable.
*@param hidden The read/write flags of the SVI Variable
*@param length The length of the variable
*@param block Whether the variable is a block
*@return the SVIVariable object
*/
    public static SviVariable createSviVariable(String varName, 
						int dataType, 
						int hidden, 
						int length, 
						boolean block) {
	SviVariable var = null;
	// The datatype is ORed in as given, so a datatype with bits above 0x1f would overlap the flag
	// bits.
	int format = dataType | hidden;
	if (block) {
	    format = format | 0x20;
	}
	switch (dataType) {
	case 1:
	    var = new Uint1SviVar(varName, format, length);
	    break;
	case 2:
	case 9:
	case 11:
	    var = new Uint8SviVar(varName, format, length);
	    break;
	case 3:
	    var = new Sint8SviVar(varName, format, length);
	    break;
	case 10:
	case 42:
	    var = new StringSviVar(varName, format, length);
	    break;
	case 4:
	    var = new Uint16SviVar(varName, format, length);
	    break;
	case 5:
	    var = new Sint16SviVar(varName, format, length);
	    break;
	case 6:
	    var = new Uint32SviVar(varName, format, length);
	    break;
	case 7:
	    var = new Sint32SviVar(varName, format, length);
	    break;
	case 8:
	    var = new Real32SviVar(varName, format, length);
	    break;
	case 12:
	    var = new Uint64SviVar(varName, format, length);
	    break;
	case 13:
	    var = new Sint64SviVar(varName, format, length);
	    break;
	case 14:
	    var = new Real64SviVar(varName, format, length);
	    break;
	case 15:
	    var = new UnicodeStringSviVar(varName, format, length);
	    break;
	case 16:
	    // This uses width 0, so the string width is found on the first read.
	    var = new StringListSviVar(varName, format, length);
	    break;
	default:
	    // Invalid SviVariable
	    logger.error("Invalid SVI Variable name = " + 
			 varName + 
			 " format = " + 
			 format +
			 " length = " +
			 length);
	    // Unknown datatypes fall back to an unsigned 8-bit variable so callers never receive null.
	    var = new Uint8SviVar(varName, format, length);
	    break;
	}
	return var;
    }
    
/**
*Creates a block StringListSviVar of lenList strings with strLen bytes each.
*/
    public static StringListSviVar createStringListSviVariable(String varName, 
                                                        int hidden,
                                                        int strLen, 
                                                        int lenList) {

        // 0x10 is datatype 16, and 0x20 marks the list as a block.
        int format = 0x10 | hidden | 0x20;
        StringListSviVar var = 
	    new StringListSviVar(varName, format, strLen, lenList);
	return var;
    }

}

package at.dravovio.sys.common.util;

import at.dravovio.sys.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class supplies helper methods for converting information
 * received over the RPC interface, to human readable strings.
 * i.e. convertMioType, ...
 */
public class ConversionUtils {
    
    /**
     * getCategories returns the categories in this insertion order.
     */
    private static List MIO_CATEGORIES = new ArrayList();
    
    private static final Map DISP_MODE_MAP = new HashMap(); 
    
    private static final Map SI_UNIT_MAP = new HashMap();
    
    static {
        MIO_CATEGORIES.add("DI");
        MIO_CATEGORIES.add("DO");
        MIO_CATEGORIES.add("AI");
        MIO_CATEGORIES.add("AO");
        MIO_CATEGORIES.add("INC");
        MIO_CATEGORIES.add("SSI");
        MIO_CATEGORIES.add("CNT");
        MIO_CATEGORIES.add("TRG");
        MIO_CATEGORIES.add("PWM");
        MIO_CATEGORIES.add("FRQ");
        MIO_CATEGORIES.add("STA");
        MIO_CATEGORIES.add("CTL");
        MIO_CATEGORIES.add("DRV");
        MIO_CATEGORIES.add("SER");
        MIO_CATEGORIES.add("IF");
        MIO_CATEGORIES.add("TM");
        
        // Keys are Integer objects, so lookups have to box the int code the same way.
        DISP_MODE_MAP.put(new Integer(0), "RAW_DEZ");
        DISP_MODE_MAP.put(new Integer(1), "RAW_HEX");
        DISP_MODE_MAP.put(new Integer(2), "DEC");
        DISP_MODE_MAP.put(new Integer(3), "HEX");
        DISP_MODE_MAP.put(new Integer(4), "REAL");
        DISP_MODE_MAP.put(new Integer(5), "ENG");
        
        SI_UNIT_MAP.put(new Integer(1), "METER");
        SI_UNIT_MAP.put(new Integer(2), "KILO");
        SI_UNIT_MAP.put(new Integer(3), "SECOND");
        SI_UNIT_MAP.put(new Integer(4), "AMPERE");
        SI_UNIT_MAP.put(new Integer(5), "KELVIN");
        SI_UNIT_MAP.put(new Integer(6), "MOL");
        SI_UNIT_MAP.put(new Integer(7), "CANDELA");
        SI_UNIT_MAP.put(new Integer(8), "RADIANT");
        SI_UNIT_MAP.put(new Integer(9), "STERAD"); //(Steradiant)
        SI_UNIT_MAP.put(new Integer(10), "HERTZ");
        SI_UNIT_MAP.put(new Integer(11), "NEWTON");
        SI_UNIT_MAP.put(new Integer(12), "PASCAL");
        SI_UNIT_MAP.put(new Integer(13), "JOULE");
        SI_UNIT_MAP.put(new Integer(14), "WATT");
        SI_UNIT_MAP.put(new Integer(15), "VOLT");
        SI_UNIT_MAP.put(new Integer(16), "COULOMB");
        SI_UNIT_MAP.put(new Integer(17), "WEBER");
        SI_UNIT_MAP.put(new Integer(18), "OHM");
        SI_UNIT_MAP.put(new Integer(19), "SIEMENS");
        SI_UNIT_MAP.put(new Integer(20), "HENRY");
        SI_UNIT_MAP.put(new Integer(21), "FARAD");
        SI_UNIT_MAP.put(new Integer(22), "TESLA");
        SI_UNIT_MAP.put(new Integer(23), "CELSIUS");
        SI_UNIT_MAP.put(new Integer(24), "LUMEN");
        SI_UNIT_MAP.put(new Integer(25), "LUX");
        SI_UNIT_MAP.put(new Integer(26), "BECQUEREL");
        SI_UNIT_MAP.put(new Integer(27), "GRAY");
        SI_UNIT_MAP.put(new Integer(28), "SIEVERT");
        SI_UNIT_MAP.put(new Integer(29), "KATAL");
        
        // Code 0 maps to an empty name. getSiUnits therefore lists 0, and
        // convertSiUnitToConfigName(0) returns "", the same as for an unknown code.
        SI_UNIT_MAP.put(new Integer(0),  "");
    }
    
    private ConversionUtils() {
    }
    
    /**
     * Converts the RES_PROC_MODINFO reply structure attribute field to human readable string.
     * 
     * @param  code The corresponding attribute code bit mask.
     * 
     * @return The corresponding human readable string which realizes the <b>code</b>. 
     */
    public static String convertResAttribute(int code) {

        // Only exact single values match, so a combined mask such as 3 returns "N/A".
        switch (code) {
            case 0:
                return "MSYS";
            case 1:
                return "VxW";
            case 2:
                return "LIB";
            case 4:
                return "PLC";
            case 8:
                return "JAVA";
            default:
                return "N/A";
        }
    }

    /**
     * Converts the RES_PROC_MODINFO reply structure info object state field to human readable string.
     * 
     * @param  code The corresponding info object state value.
     * 
     * @return The corresponding human readable string which realizes the <b>code</b>. 
     */
    public static String convertInfoObjectState(int code) {

        switch (code) {
            case 1:
                return "PRESENT";
            case 2:
                return "IN USE";
            default:
                return "N/A";
        }
    }

    /**
     * Converts the RES_PROC_MODINFO reply structure info object type field to human readable string.
     * 
     * @param  code The corresponding info object type value.
     * 
     * @return The corresponding human readable string which realizes the <b>code</b>. 
     */
    public static String convertInfoObjectType(int code) {

        switch (code) {
            case 1:
                return "ROM";
            case 2:
                return "FILE";
            case 3:
                return "DRIVER";
            default:
                return "N/A";
        }
    }

    /**
     * Converts the RES_PROC_MODXINFO, RES_PROC_MEMINFO reply structure memory type field 
     * to human readable string.
     * 
     * @param  code The corresponding memory type value.
     * 
     * @return The corresponding human readable string which realizes the <b>code</b>. 
     */
    public static String convertResMemoryType(int code) {

        switch (code) {
            case 1:
                return "DRAM";
            case 2:
                return "CMOS";
            case 3:
                return "FLASH";
            case 4:
                return "HD";
            case 5:
                return "FD";
            case 8:
                // Codes 3 and 8 both give "FLASH".
                return "FLASH";
            case 9:
                return "USBBLK";    
            default:
                // Unknown codes are shown in decimal, for example 7 gives "Type: 7".
                return "Type: " + Integer.toString(code);
        }
    }

    /**
     * Converts the RES_PROC_MODXINFO, RES_PROC_MEMINFO reply structure memory organisation
     * type field to human readable string.
     * 
     * @param  code The corresponding memory orgonisation value.
     * 
     * @return The corresponding human readable string which realizes the <b>code</b>. 
     */
    public static String convertResMemoryOrganisation(int code) {

        switch (code) {
            case 1:
                return "FILE";
            case 2:
                return "MEM";
            default:
                return "Organisation: " + Integer.toString(code);
        }
    }

    /**
     * Converts the RES_PROC_MODXINFO reply structure module state field to human readable string.
     * 
     * @param  code The corresponding modules state value.
     * 
     * @return The corresponding human readable string which realizes the <b>code</b>. 
     */
    public static String convertResModState(int code) {

        if (code == 1) {
            return "RUN";
        } else if (code == 6) {
            return "EOI";
        } else if (code == 5) {
            return "DEINIT";
        } else if (code == 2) {
            return "ERROR";
        } else if (code == 4) {
            return "INIT";
        } else if (code == 7) {
            return "RESET";
        } else if (code == 3) {
            return "STOP";
        } else {
            // Unknown codes are shown in upper-case hex. For example, 10 gives "0xA" and -1 gives
            // "0xFFFFFFFF".
            return "0x" + Integer.toHexString(code).toUpperCase();
        }
    }

    /**
     * Converts the RES_PROC_IOCDINFO reply structure MIO type field to human readable string.
     * This method is called to translate the RES_PROC_IOCDINFO 
     * ioc_type : dword; field.  
     * 
     * @param  code The corresponding MIO type value.
     * 
     * @return The corresponding human readable string which realizes the <b>code</b>.
     */
    public static String convertMioType(int code)  {
        
        switch(code){

        // As an int constant, 0x80000000 equals Integer.MIN_VALUE, the only negative case here.
        case 0x80000000:
            return "FIELDBUS";
        case 1:
            return "DI";          
        case 2:
            return "DO";
        case 4:
            return "AI";
        case 8:
            return "AO";
        case 16:
            return "INC";
        case 32:
            return "SSI";
        case 64:
            return "DRV";
        case 128:
            return "INT";
        case 256:
            return "CNT";
        case 512:
            return "TRG";
        case 1024:
            return "PWM";
        case 2048:
            return "FRQ"; 
        case 4096:
            return "STA";
        case 8192:
            return "CTL";
        case 16384:
            return "SER"; 
        case 32768:
            return "TIM";
        // 32784 is 32768 + 16, the TIM and INC values combined.
        case 32784:
            return "INCTIME";
        // 33024 is 32768 + 256, the TIM and CNT values combined.
        case 33024:
            return "CNTTIME"; 
        // 98560 is 65536 + 32768 + 256.
        case 98560:
            return "TIMEDIFF";
        case 131072:
            return "VEL";
        default:
            // Any other bit combination is shown as hex, for example 3 gives "0x3".
            return "0x" + Integer.toHexString(code).toUpperCase();
        }
        
    }    
    
    /**
     * Generates a copy.
     * 
     * @return A copy of all mio categories.
     */
    public static List getCategories() {
        // Returns a copy, so callers cannot change the shared list.
        return new ArrayList(MIO_CATEGORIES);
    }
    
    /**
     * Gets a list containing display modes numbers which are intended to be used
     * as configuration values in APWin.ini files related to the LEGACY mio bundle
     * configurator.
     * 
     * @return list containing values intended to be used as values in the APWin.ini file
     */
    public static List getDisplayModes() {
        // The order follows HashMap key iteration, which is not sorted.
        return new ArrayList(DISP_MODE_MAP.keySet());
    }
    
    /**
     * Converts display mode code to name which is intended to be used as a value in the
     * APWin.ini file related to the LEGACY mio bundle configurator.
     * 
     * @param code display mode code 
     * @return name which is intended to be used as a value in the APWin.ini file
     */
    public static String convertDispModeToConfigKey(int code) {      
        
        // Codes outside 0 to 5 return hex, for example 6 gives "0x6".
        if (DISP_MODE_MAP.get(new Integer(code)) != null) {
            return (String) DISP_MODE_MAP.get(new Integer(code));
        } 
        
        return "0x" + Integer.toHexString(code).toUpperCase();
    }
    
    /**
     * Converts the RES_PROC_MIOINFO reply structure si_unit field to human readable string.
     * 
     * @param  code The corresponding si unit value.
     * 
     * @return The corresponding human readable string which realizes the <b>code</b>.
     */
    public static String convertSiUnitToString(int code) {
        // Here code 0, the radian and steradian codes, and unknown codes all give "-". The config
        // name lookup gives "" for 0 and unknown codes.
        switch (code) {
            case 0:
                return "-";
            case 1:
                return "m";
            case 2:
                return "kg";
            case 3:
                return "s";
            case 4:
                return "A";         
            case 5:
                return "K";
            case 6:
                return "mol";
            case 7:
                return "cd";
            case 8:
                return "-"; // rad
            case 9:
                return "-"; // sterad
            case 10:
                return "Hz";
            case 11:
                return "N";
            case 12:
                return "Pa";
            case 13:
                return "J";
            case 14:
                return "W";
            case 15:
                return "V";
            case 16:
                return "C";
            case 17:
                return "Wb";     
            case 18:
                return "Ohm";       
            case 19:
                return "S";
            case 20:
                return "H";
            case 21:
                return "F";
            case 22:
                return "T";
            case 23:
                return "\u00b0C";
            case 24:
                return "lm";                
            case 25:
                return "lx";
            case 26:
                return "Bq";                          
            case 27:
                return "Gy";
            case 28:
                return "Sv";
            case 29:
                return "kat";   
            default:
                return "-";
        }
    }
    
    /**
     * Gets a list containing the si units numbers which are intended to be used
     * as configuration values in APWin.ini files related to the LEGACY mio bundle
     * configurator.
     * 
     * @return list containing values intended to be used as values in the APWin.ini file
     */
    public static List getSiUnits() {
        // The order follows HashMap key iteration, which is not sorted. The list includes 0.
        return new ArrayList(SI_UNIT_MAP.keySet());
    }
    
    /**
     * Converts si unit code to name which is intended to be used as a value in the
     * APWin.ini file related to the LEGACY mio bundle configurator.
     * 
     * @param code si unit code 
     * @return name which is intended to be used as a value in the APWin.ini file
     */
    public static String convertSiUnitToConfigName(int code) {
        if (SI_UNIT_MAP.get(new Integer(code)) != null) {
            return (String) SI_UNIT_MAP.get(new Integer(code));
        } 
        
        return "";
    }
    
    /**
     * Converts a mio state to human readable string.
     * 
     * @param code The corresponding mio state value.
     * 
     * @return The corresponding human readable string which realizes the mio state <b>code</b>.
     */
    public static String convertMioState(int code) {
        if (code == 1) {
            return "OK";
        } else if (code == 6) {
            return "EOI";
        } else if (code == 5) {
            return "DEINIT";
        } else if (code == 2) {
            return "ERROR";
        } else if (code == 4) {
            return "INIT";
        } else if (code == 3) {
            return "STOP";
        } else if (code == -28) {
            // -28 is tested before the bit tests. Otherwise 28 (4 + 8 + 16) would report an open
            // circuit.
            return Messages.getString("ConversionUtils.channelError");
        } else {
            // Every other code is negated and then tested bit by bit. The first matching bit in
            // this order wins, so -6 becomes 6 and reports power fail even though bit 4 is also
            // set.
            code *= -1;
            if ((code & 2) == 2) {
                return Messages.getString("ConversionUtils.powerFail");
            } else if ((code & 4) == 4) {
                return Messages.getString("ConversionUtils.openCircuit");
            } else if ((code & 8) == 8) {
                return Messages.getString("ConversionUtils.shortCircuit");
            } else if ((code & 16) == 16) {
                return Messages.getString("ConversionUtils.temperatureTooHigh");
            } else if ((code & 32) == 32) {
                return Messages.getString("ConversionUtils.decoderError");
            } else if ((code & 64) == 64) {
                return Messages.getString("ConversionUtils.channelDisabled");
            } else if ((code & 2048) == 2048) {
                return Messages.getString("ConversionUtils.outputDisabled");
            } else if ((code & 128) == 128) {
                return Messages.getString("ConversionUtils.badConfig");
            } else if ((code & 256) == 256) {
                return Messages.getString("ConversionUtils.internalTimeout");
            } else if ((code & 512) == 512) {
                return Messages.getString("ConversionUtils.externalCardError");
            } else if ((code & 4096) == 4096) {
                return Messages.getString("ConversionUtils.voltageTooHigh");
            } else if ((code & 8192) == 8192) {
                return Messages.getString("ConversionUtils.voltageTooLow");
            } else if ((code & 16384) == 16384) {
                return Messages.getString("ConversionUtils.currentOutputTooHigh");
            } else if ((code & 32768) == 32768) {
                return Messages.getString("ConversionUtils.badProfile");
            } else if ((code & 1) == 1) {
                return Messages.getString("ConversionUtils.badStation");
            } else if ((code & 1024) == 1024) {
                return Messages.getString("ConversionUtils.dead");
            } else if ((code & 0x20000) == 0x20000) {
                return Messages.getString("ConversionUtils.completePowerFail");
            } else {
                    // A code of 0 ends here, because no bit is set after negation.
                    return "NA";
            }
        }
    }
    
    /**
     * Checks if the mio type is an input.
     * 
     * @param code The corresponding mio type value.
     * 
     * @return true if input type, false otherwise.
     */
    public static boolean isMioTypeInput(int code) {
        //may be input or inout    
        if ((code & 1) == 1) {
            return true;
        } else {
            return false;
        }    
    }
    
    /**
     * Checks if the mio type is an output.
     * 
     * @param code The corresponding mio type value.
     * 
     * @return true if output type, false otherwise.
     */
    public static boolean isMioTypeOutput(int code) {
        //may be output or inout
        if ((code & 2) == 2) {
            return true;
        } else {
            return false;
        }    
    }
    
    /**
     * Checks if the mio type is digital.
     * 
     * @param code The corresponding mio type value.
     * 
     * @return true if Mio is digital, false otherwise.
     */
    public static boolean isDigital(int code) {
        // Only the exact values 1 and 2 are digital. A combined value such as 3 returns false.
        switch(code) {
            case 1:
                return true;         
            case 2:
                return true;
            default:
                return false;
        }
    }
}

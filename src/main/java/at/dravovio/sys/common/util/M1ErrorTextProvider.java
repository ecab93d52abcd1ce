/*
 * Turns M1 error codes into text from a resource bundle. Each code is split into a source field
 * and a type field, and one key is looked up for each. A failed lookup gives a marker string
 * instead of an exception.
 */
package at.dravovio.sys.common.util;

import org.apache.log4j.Category;

import java.util.ResourceBundle;

/**
 * A Error Text provider for our M1ErrorConstants error codes.
 */
public class M1ErrorTextProvider {

    private static final Category logger = Category.getInstance(M1ErrorTextProvider.class);

    /**
     * Loads the bundle on every call. On failure it logs and returns null, and the callers' catch
     * blocks then treat the resulting NullPointerException as a failed lookup.
     */
    private static ResourceBundle getResourceBundle() {

        ResourceBundle res = null;
        try {
            res = ResourceBundle.getBundle("at.dravovio.sys.common.util.m1errortexts");
        }
        catch (Exception e) {
            String text = "M1ErrorTextProvider.getResource: caught " + e.getMessage();
            logger.error(text);
        }
        return res;
    }

    public static String getErrorText(long errorcode) {

        String bundleres = "!returned!: ";
        try {
            bundleres = getResourceBundle().getString("returned") + " \n";
        }
        catch (Exception e) {

        }
        return getErrorSource(errorcode) + " " + bundleres + getErrorDescription(errorcode);
    }

    public static String getErrorDescription(long errorcode) {

        // An int code is sign-extended to long, so 0x80000123 arrives as 0xFFFFFFFF80000123; &
        // 0xFFFF still gives 0x123, which is looked up as "123_desc", or returned as "!291!" in
        // decimal if missing.
        long errortype = errorcode & 0xFFFF;
        String hexStr = Integer.toHexString((int) errortype);

        try {
            return getResourceBundle().getString(hexStr + "_desc");
        }
        catch (Exception e) {
            return "!" + errortype + "!";
        }
    }

    public static String getErrorSource(long errorcode) {

        // The mask drops the sign and upper bits, so M_ES_SMI gives "2_srcdesc" and any M_E
        // constant gives "0_srcdesc".
        long errorsrc = (errorcode & 0xFFF0000) >> 16;
        String hexStr = Long.toHexString(errorsrc);

        try {
            return getResourceBundle().getString(hexStr + "_srcdesc");
        }
        catch (Exception e) {
            return "!" + errorsrc + "!";
        }
    }
}

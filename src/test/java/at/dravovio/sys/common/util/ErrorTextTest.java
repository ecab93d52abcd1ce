/*
 * Checks how error codes and values become readable text: a combined source-and-type code gives a
 * source name, a description and a joined message, a negative MIO state gives its bundle text, and
 * an SVI read whose reply is longer than the variable raises an SviException naming the variable
 * and both lengths.
 */
package at.dravovio.sys.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.svi.SviException;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.SviVariableFactory;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * J24: error codes and values as text, from the two resource bundles.
 */
public class ErrorTextTest {

    @Test
    public void knownCodeGivesSourceAndDescriptionText() {
        // source 0x1 and type 0x17c: the bundle keys are lower-case hex
        int code = M1ErrorConstants.M_ES_SVI | M1ErrorConstants.M_E_BADRANGE;

        assertEquals("SVI (variable interface)", M1ErrorTextProvider.getErrorSource(code));
        assertEquals("Value out of range", M1ErrorTextProvider.getErrorDescription(code));
        // The full text is the source, then " returned ", a line break and the description, in
        // that order.
        assertEquals("SVI (variable interface) returned \nValue out of range",
                M1ErrorTextProvider.getErrorText(code));
    }

    @Test
    public void mioStateConvertsToBundleText() {
        // negative states are error bit masks; 8 is a short circuit
        assertEquals("Short circuit", ConversionUtils.convertMioState(-8));
    }

    @Test
    public void sviReadErrorCarriesBundleMessage() throws Exception {
        SviVariable var = SviVariableFactory.createSviVariable("mod/var", 7, 0x40, 4, false);
        try {
            // The variable declares 4 bytes, but readFrom is told the reply holds 8, so the length
            // check must refuse it.
            var.readFrom(new LeInputStream(new ByteArrayInputStream(new byte[8])), 8);
            fail("a reply longer than the variable must be refused");
        } catch (SviException e) {
            assertTrue(e.getMessage(), e.getMessage()
                    .contains("Variable mod/var: received length 8 exceeds declared length 4"));
        }
    }
}

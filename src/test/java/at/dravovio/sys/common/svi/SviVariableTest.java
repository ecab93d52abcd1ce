package at.dravovio.sys.common.svi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * J25: SVI variables made from their type codes parse text, encode it little-endian in 4-byte
 * units and decode it back; a value outside the type's range is refused.
 */
public class SviVariableTest {

    /**
     * The access flags every variable in these tests is made with; 0xC0 makes them both readable
     * and writable.
     */
    private static final int RW = 0xC0; // readable and writable

    @Test
    public void parsedValuesEncodeLittleEndianAndDecodeBack() throws Exception {
        // SINT16 block of three: signed, padded from 6 to 8 bytes
        roundTrip(5, 6, true, new String[] {"-2", "300", "7"},
                new byte[] {(byte) 0xFE, (byte) 0xFF, 0x2C, 0x01, 0x07, 0x00, 0x00, 0x00});
        // REAL32: IEEE bits of 1.5 are 0x3FC00000
        roundTrip(8, 4, false, new String[] {"1.5"},
                new byte[] {0x00, 0x00, (byte) 0xC0, 0x3F});
        // CHAR8 string of length 6: zero-terminated in an 8-byte field
        roundTrip(10, 6, false, new String[] {"abc"},
                new byte[] {'a', 'b', 'c', 0, 0, 0, 0, 0});
    }

    @Test
    public void outOfRangeValueIsRefusedAndValueKept() {
        SviVariable uint8 = SviVariableFactory.createSviVariable("mod/u8", 2, RW, 1, false);
        // A value parsed first gives the refused parse something to keep.
        uint8.parseValue("7");
        try {
            uint8.parseValue("256");
            fail("256 does not fit UINT8");
        } catch (NumberFormatException expected) {
            assertEquals("7", uint8.toString());
        }
    }

    /**
     * Parses the values into a new variable, checks the exact little-endian bytes it writes, then
     * decodes those bytes into a second variable. Each value must come back as the same text.
     */
    private static void roundTrip(int type, int len, boolean block, String[] values,
            byte[] wire) throws Exception {
        SviVariable var = SviVariableFactory.createSviVariable("mod/var", type, RW, len, block);
        for (int i = 0; i < values.length; i++) {
            var.parseValue(values[i], i);
        }
        RpcByteArrayOutputStream buffer = new RpcByteArrayOutputStream();
        LeOutputStream out = new LeOutputStream(buffer);
        // writeTo counts the padding it writes. For three SINT16 values that is 3 × 2 = 6 data
        // bytes, rounded up to 8.
        assertEquals(wire.length, var.writeTo(out));
        // Flush before reading the buffer, so nothing written is still held in out.
        out.flush();
        assertArrayEquals(wire, buffer.toByteArray());

        // The values are decoded into a second variable made from var, not into var itself.
        SviVariable read = SviVariableFactory.createSviVariable(var);
        ByteArrayInputStream bytes = new ByteArrayInputStream(wire);
        // Only len (6) is declared here, but the wire holds 8 bytes. readFrom must still consume
        // the padding up to the 4-byte unit.
        read.readFrom(new LeInputStream(bytes), len);
        assertEquals("padding consumed", 0, bytes.available());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], read.toString(i));
        }
    }
}

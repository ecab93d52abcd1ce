/*
 * Runs the AHD archive calls end to end on one AhdModule, created once in connect and shared by
 * both tests. Each test creates its own archive through create, inserts rows with
 * AhdInsertValuesCall, and reads them back through getAllData or selectById. It then deletes the
 * archive. A refused call is checked through its return code, not through an exception.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.AhdColumnDescription;
import at.dravovio.sys.common.smi.AhdCreateArchiveCall;
import at.dravovio.sys.common.smi.AhdGetArchiveColumnsReply;
import at.dravovio.sys.common.smi.AhdGetDataReply;
import at.dravovio.sys.common.smi.AhdInsertValuesCall;
import at.dravovio.sys.common.smi.AhdSelectByIdCall;
import at.dravovio.sys.common.smi.Column;
import at.dravovio.sys.common.smi.Row;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J16: the archives of the AHD module, against the controller stand-in.
 */
public class AhdModuleTest {

    private static AhdModule ahd;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        ahd = ctrl.getModuleFactory().createAhdModule();
    }

    /**
     * Builds two columns, temp as REAL and count as INT, and expects return code 0. A second
     * create of an existing name yields AHD_E_ARCHIVE_EXISTS, so the name must not exist yet.
     */
    private static void create(String name) throws Exception {
        AhdColumnDescription[] cols = {
            new AhdColumnDescription("temp", AhdModule.ARCHIVE_DATA_TYPE_REAL, true),
            new AhdColumnDescription("count", AhdModule.ARCHIVE_DATA_TYPE_INT, false),
        };
        assertEquals(0, ahd.createArchive(new AhdCreateArchiveCall(name, true, 1000, 0, 0, cols)).getRetCode());
    }

    @Test
    public void createInsertAndReadBack() throws Exception {
        create("J16");
        for (int i = 1; i <= 3; i++) {
            // Values go as one comma-separated string in the order of the column list, so i = 2
            // sends "21.0,2" and the three temps are 20.5, 21.0 and 21.5.
            assertEquals(0, ahd.insertValues(new AhdInsertValuesCall("J16", "temp,count", (20 + i * 0.5f) + "," + i))
                    .getRetCode());
        }
        AhdGetDataReply all = ahd.getAllData("J16");
        assertEquals(3, all.getNumberOfRows());
        assertEquals(2, all.getNumberOfColumns());
        assertEquals(3, all.getLastId());
        // Rows come back in insertion order, so index 1 is the second insert: temp 21.0 and count
        // 2, compared exactly with delta 0.
        assertArrayEquals(new float[] { 21f, 2 }, ((Row) all.getRows().get(1)).getColumnEntries(), 0);

        // Ids 2 to 3 with a last argument of 0 return both rows. getColumns gives the same data by
        // column, and column 1 is count, holding 2 and 3.
        AhdGetDataReply some = ahd.selectById(new AhdSelectByIdCall("J16", 2, 3, 0));
        assertEquals(2, some.getNumberOfRows());
        assertEquals(3, some.getLastId());
        assertArrayEquals(new double[] { 2, 3 }, ((Column) some.getColumns().get(1)).getRowEntries(), 0);
        assertEquals(0, ahd.deleteArchive("J16").getRetCode());
    }

    /** Paging past one reply, the archive and column lists, table info, and the error codes. */
    @Test
    public void listsInfoAndErrors() throws Exception {
        create("J16b");
        for (int i = 1; i <= 150; i++) {
            ahd.insertValues(new AhdInsertValuesCall("J16b", "count", String.valueOf(i))).checkRetCode();
        }
        AhdGetDataReply all = ahd.getAllData("J16b");
        assertEquals(150, all.getNumberOfRows());
        assertEquals(150f, ((Row) all.getRows().get(149)).getColumnEntries()[1], 0);
        // Ids 11 to 150 would be 140 rows, but with -1 as the upper id the result stops at the 120
        // given as the last argument.
        assertEquals(120, ahd.selectById(new AhdSelectByIdCall("J16b", 11, -1, 120)).getNumberOfRows());

        assertTrue(Arrays.asList(ahd.getArchives().getArchives()).contains("J16b"));
        AhdGetArchiveColumnsReply cols = ahd.getArchiveColumns("J16b");
        assertEquals(2, cols.getLength());
        AhdColumnDescription count = (AhdColumnDescription) cols.getColumnDescription().get(1);
        assertEquals("count", count.getName());
        assertEquals(AhdModule.ARCHIVE_DATA_TYPE_INT, count.getDataType());
        assertEquals(150, ahd.getTableInfo("J16b").getLastId());

        assertEquals(AhdModule.AHD_E_ARCHIVE_EXISTS,
                ahd.createArchive(new AhdCreateArchiveCall("J16b", true, 0, 0, 0, new AhdColumnDescription[0])).getRetCode());
        assertEquals(AhdModule.AHD_E_SQLERROR, ahd.insertValues(new AhdInsertValuesCall("J16b", "nope", "1")).getRetCode());
        assertEquals(0, ahd.deleteArchive("J16b").getRetCode());
        // Once the archive is deleted, both a repeated delete and getTableInfo report
        // AHD_E_ARCHIVE_N_FOUND by return code.
        assertEquals(AhdModule.AHD_E_ARCHIVE_N_FOUND, ahd.deleteArchive("J16b").getRetCode());
        assertEquals(AhdModule.AHD_E_ARCHIVE_N_FOUND, ahd.getTableInfo("J16b").getRetCode());
    }
}

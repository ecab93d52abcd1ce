/*
 * Answers INFO module queries for a local controller without a network round trip. Replies are
 * built in memory by writing little-endian fields into an RpcByteArrayOutputStream, then handing
 * the bytes to the reply class's LeInputStream constructor, which parses them as if they came from
 * the wire. getBootInfo and getCpuInfo read their values from the controller's device ini under
 * SETTINGS/boot and SETTINGS/cpu, and cast getTarget() to M1LocalController to get it. Most other
 * reply methods parse a 100-byte zero buffer. isTargetAlive reports 1, which
 * getTargetStateDescription labels RUN.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1LocalController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.smi.InfoCpuInfoReply;
import at.dravovio.sys.common.smi.InfoGetAppNameReply;
import at.dravovio.sys.common.smi.InfoGetBootInfoReply;
import at.dravovio.sys.common.smi.InfoGetCpuUsageReply;
import at.dravovio.sys.common.smi.InfoGetDrvInfoListReply;
import at.dravovio.sys.common.smi.InfoGetLogInfoReply;
import at.dravovio.sys.common.smi.InfoGetTaskInfoListReply;
import at.dravovio.sys.common.smi.InfoReadConsoleReply;
import at.dravovio.sys.common.smi.InfoSetCpuUsageOnOffReply;
import at.dravovio.sys.common.smi.InfoSetTimeOnOffReply;
import at.dravovio.sys.common.smi.InfoSysObjInfoListReply;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The <tt>LocalInfoHandler</tt> class implements the {@link InfoModule} interface
 * for a local controller, building its replies locally.
 *
 * @see InfoModule
 */
public class LocalInfoHandler extends LocalSwModuleHandler implements InfoModule
{

    /**
     * Labels returned by getTargetStateDescription; any state id not matched there yields UNKNOWN
     * STATE.
     */
    private static final String INF_TARGET_UNKNOWN_STATE_DESCRIPTION = "UNKNOWN STATE";
    private static final String INF_TARGET_CONNECTION_ERROR_DESCRIPTION = "CONNECTION-ERROR";
    private static final String INF_TARGET_AUTHENTICATION_ERROR_DESCRIPTION = "AUTHENTICATION-ERROR";
    private static final String INF_TARGET_ERROR_DESCRIPTION = "ERROR";
    private static final String INF_TARGET_TIMEOUT_DESCRIPTION = "TIMEOUT";
    private static final String INF_TARGET_RUN_DESCRIPTION = "RUN";
    private static final String INF_TARGET_END_OF_INIT_DESCRIPTION = "END-OF-INIT";
    private static final String INF_TARGET_INIT_DESCRIPTION = "INIT";

    private static final Category logger = Category.getInstance(InfoHandler.class);



    /**
     * Creates a new <tt>LocalInfoHandler</tt> instance for the INFO module on the target.
     *
     * @param target Determines the real M1-Target the INFO-SMI should residue.
     */
    public LocalInfoHandler(M1Target target) throws IOException
    {
        super(target, "INFO", 2);

    }



    /**
     * The reply is parsed from 100 zero bytes, so whatever fields it reads come back as zero.
     */
    public InfoSysObjInfoListReply getSystemObjectInfoList() throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new InfoSysObjInfoListReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * Like getSystemObjectInfoList, the driver list reply is parsed from 100 zero bytes.
     */
    public InfoGetDrvInfoListReply getDrvInfoList() throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new InfoGetDrvInfoListReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * The task list reply is parsed from 100 zero bytes, so its fields read as zero.
     */
    public InfoGetTaskInfoListReply getTaskInfoList() throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new InfoGetTaskInfoListReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * Serialises boot settings in the fixed order the InfoGetBootInfoReply parser expects, so
     * fields must not be reordered or resized. Every value comes from section path SETTINGS/boot
     * with CpuTag.CPU_ALL. If writeString emits exactly the given width, the record is 4 + 460
     * string bytes + 8 = 472 bytes.
     */
    public InfoGetBootInfoReply getBootInfo() throws IOException
    {
        // The cast throws ClassCastException if this handler was built with a target that is not
        // an M1LocalController.
        MConfig deviceIni = ((M1LocalController) getTarget()).getDeviceIni();

        RpcByteArrayOutputStream rpcOut = new RpcByteArrayOutputStream();
        LeOutputStream out = new LeOutputStream(rpcOut);

        // A zero fills the leading pointer slot so the string fields that follow sit at the
        // offsets the reply reads.
        out.writeLeInt(0); // void** rpc;
        // The second writeString argument is the fixed field width; for example bootDevice takes
        // 20 bytes, ethernetAddress 30 and bootFile 80.
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "bootDevice", CpuTag.CPU_ALL).getUnquotedValue(), 20); // char bootDevice[20];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "hostName", CpuTag.CPU_ALL).getUnquotedValue(), 20); // char hostName[20];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "targetName", CpuTag.CPU_ALL).getUnquotedValue(), 20); // char targetName[20];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "ethernetAddress", CpuTag.CPU_ALL).getUnquotedValue(), 30); //char ethernetAddr[30];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "backplaneAddress", CpuTag.CPU_ALL).getUnquotedValue(), 30); //char backplaneAddr[30];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "hostAddress", CpuTag.CPU_ALL).getUnquotedValue(), 30); // char hostAddr[30];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "gatewayAddress", CpuTag.CPU_ALL).getUnquotedValue(), 30); //char gateway[30];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "bootFile", CpuTag.CPU_ALL).getUnquotedValue(), 80); //char bootFile[80];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "startScript", CpuTag.CPU_ALL).getUnquotedValue(), 80); // char startScript[80];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "user", CpuTag.CPU_ALL).getUnquotedValue(), 20); // char user[20];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "password", CpuTag.CPU_ALL).getUnquotedValue(), 20); // char passwd[20];
        out.writeString(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "other", CpuTag.CPU_ALL).getUnquotedValue(), 80); // char other[80];
        // Integer.parseInt throws NumberFormatException unless the value is a plain decimal
        // integer: "3" or "-1" parse, "0x10" or "" do not.
        out.writeLeInt(Integer.parseInt(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "procNumber", CpuTag.CPU_ALL).getUnquotedValue())); // int  procNum;
        out.writeLeInt(Integer.parseInt(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "boot"
            }, "flags", CpuTag.CPU_ALL).getUnquotedValue())); // int flags;

        // The writer is closed before the buffer is read, so the bytes taken below are the
        // complete record.
        out.close();

        byte[] content = rpcOut.toByteArray();

        InputStream inStream = new ByteArrayInputStream(content);

        // The reply reads its fields back from the bytes just written, the same path a remote
        // reply's bytes would take.
        return new InfoGetBootInfoReply(new LeInputStream(inStream));

    }



    /**
     * onOff is not used; the reply is parsed from 100 zero bytes.
     */
    public InfoSetTimeOnOffReply setTimeOnOff(int onOff) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new InfoSetTimeOnOffReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * The application name reply is parsed from 100 zero bytes, so its fields read as zero.
     */
    public InfoGetAppNameReply getApplicationName() throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new InfoGetAppNameReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * No card entries are added, so callers receive an empty Vector.
     */
    public Vector getCardInfoList() throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        Vector result = new Vector();
        return result;
    }



    /**
     * The time argument is not used; the reply comes from 100 zero bytes.
     */
    public InfoGetCpuUsageReply getCpuUsage(int time) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new InfoGetCpuUsageReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * onOff is not used; the reply is parsed from 100 zero bytes.
     */
    public InfoSetCpuUsageOnOffReply setCpuUsageOnOff(int onOff) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new InfoSetCpuUsageOnOffReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * Only the CPU type and variant carry real values; memory sizes are written as zero and text
     * fields as empty strings. Both ini values are parsed before any output, so a non-numeric
     * value throws NumberFormatException before the reply is built.
     */
    public InfoCpuInfoReply getCpuInfo() throws IOException
    {
        MConfig deviceIni = ((M1LocalController) getTarget()).getDeviceIni();

        int type = Integer.parseInt(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "cpu"
            }, "type", CpuTag.CPU_ALL).getUnquotedValue());
        int variant = Integer.parseInt(deviceIni.getFirstKey(
            new String[]
            {
                "SETTINGS",
                "cpu"
            }, "variant", CpuTag.CPU_ALL).getUnquotedValue());

        RpcByteArrayOutputStream rpcOut = new RpcByteArrayOutputStream();
        LeOutputStream out = new LeOutputStream(rpcOut);

        // Ten zero ints cover the memory and flash size fields, 40 bytes in all.
        out.writeLeInt(0); // int ramMainNetto;
        out.writeLeInt(0); // int ramMainPhy;
        out.writeLeInt(0); // int ramMainFree;
        out.writeLeInt(0); // int ramDmaNetto;
        out.writeLeInt(0); // int ramDmaPhy;
        out.writeLeInt(0); // int ramDmaFree;
        out.writeLeInt(0); // int ramMultiFlash;
        out.writeLeInt(0); // int ramMultiRetain;
        out.writeLeInt(0); // int nvRamSize;
        out.writeLeInt(0); // int flashSize;

        out.writeString("", 36); // char flashAvail[36];
        // These unlabelled zeros hold slots in the layout so type and variant land where
        // InfoCpuInfoReply reads them; with exact-width strings, type starts at byte 40 + 36 + 8 =
        // 84.
        out.writeLeInt(0);
        out.writeLeInt(0);
        out.writeLeInt(type); // cpu type from the device ini
        out.writeLeInt(variant); // cpu variant from the device ini
        out.writeLeInt(0);
        out.writeString("", 36);
        out.writeString("", 12); // char bios[12];
        out.writeLeInt(0);
        out.writeLeInt(0);
        out.writeLeInt(0);
        out.writeLeInt(0);
        out.writeLeInt(0);
        // The trailing 68-byte string completes the record expected by the reply parser.
        out.writeString("", 68);
        out.close();

        InputStream inStream = new ByteArrayInputStream(rpcOut.toByteArray());

        return new InfoCpuInfoReply(new LeInputStream(inStream));
    }



    /**
     * The log info reply is parsed from 100 zero bytes.
     */
    public InfoGetLogInfoReply getLogInfo() throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new InfoGetLogInfoReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * The console reply is parsed from 100 zero bytes, so no console text is returned.
     */
    public InfoReadConsoleReply readConsole() throws IOException, M1Exception
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new InfoReadConsoleReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * Returns without doing anything with msg.
     */
    public void writeConsole(String msg) throws IOException, M1Exception
    {
        /*
         * TODO: implementation should be done
         *
         */
    }



    /**
     * The byte-array variant also returns without using msg.
     */
    public void writeConsole(byte[] msg) throws IOException, M1Exception
    {
        /*
         * TODO: implementation should be done
         *
         */
    }



    /**
     * Returns 1 whatever checkLevel is; getTargetStateDescription(1) gives RUN.
     */
    @Override
    public int isTargetAlive(int checkLevel)
    {
        return 1;
    }



    /**
     * Maps a state id to its label: 4 INIT, 6 END-OF-INIT, 1 RUN, 2 ERROR, -1 TIMEOUT, -2
     * CONNECTION-ERROR, -3 AUTHENTICATION-ERROR. Any other id, such as 0, 3 or 5, gives UNKNOWN
     * STATE.
     */
    public String getTargetStateDescription(int stateId)
    {
        switch (stateId)
        {
            case (4):
                return INF_TARGET_INIT_DESCRIPTION;
            case (6):
                return INF_TARGET_END_OF_INIT_DESCRIPTION;
            case (1):
                return INF_TARGET_RUN_DESCRIPTION;
            case (-1):
                return INF_TARGET_TIMEOUT_DESCRIPTION;
            case (2):
                return INF_TARGET_ERROR_DESCRIPTION;
            case (-3):
                return INF_TARGET_AUTHENTICATION_ERROR_DESCRIPTION;
            case (-2):
                return INF_TARGET_CONNECTION_ERROR_DESCRIPTION;

            default:
                return INF_TARGET_UNKNOWN_STATE_DESCRIPTION;
        }
    }
}

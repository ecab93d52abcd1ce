package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.smi.BootInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Part of the controller stand-in (not the device): the INFO module (cpu, boot and log info, the
 * task, driver and card lists, cpu usage, time and cpu usage on/off, the console, alive, and the
 * object list: one object a module of the table, where it lies in memory as DBG tells it). Its
 * values are the public fields below, which a test or a main may set; the task list shows the
 * tasks of {@link #tasks}, then one task a module, each READY, or SUSPEND while DBG has it
 * suspended.
 */
public class InfoService extends Service {

    /** target state that alive reports: 1 RUN */
    public int targetState = 1;
    public long cpuClock = 400000000L;
    public int tickRate = 1000;
    public int cpuVariant = 0;
    public long sizeDRam = 64L << 20;
    public long sizeNVRam = 512L << 10;
    public String bootDevice = "/ata0";
    public String bootFile = "/ata0/mcore.bin";
    public String startScript = "cd:/ata0/;co:COM1,57600;";
    /** the controller log file; other parts of the stand-in write it */
    public String logFile = "/ata0/log/logbook.txt";
    public int logCount = 0;
    public final List<String> tasks = new ArrayList<String>(Arrays.asList("tExcTask", "tLogTask", "tNetTask"));
    public final List<String> drivers = new ArrayList<String>(Arrays.asList("tty", "ata", "net"));
    public final List<String> cards = new ArrayList<String>(Arrays.asList("DIO232", "AIO288"));
    /** per mille of the cpu the tasks use, while cpu usage is on */
    public int cpuLoad = 250;
    public int cpuUsageMode = 0;
    public int timeMode = 1;
    private final long started = System.currentTimeMillis();
    private long usageStart = started;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    InfoService(Controller ctrl) {
        super(ctrl, "INFO", "INFO");
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 102: // cpu info
            out.writeLeInt(0);
            writeInts(out, 0, 1, (int) cpuClock, tickRate, 10, (int) (System.currentTimeMillis() - started),
                    0, ctrl.restartCount, 0);
            ResService.writeTM(out, Calendar.getInstance());
            writeInts(out, (int) sizeDRam, (int) sizeNVRam, ctrl.cpuType, cpuVariant, 0x0100);
            ResService.writeTM(out, Calendar.getInstance());
            out.writeString(ctrl.serial, 12);
            writeInts(out, 0, 0, 0x100000, 0x80000000, targetState, 0, 0, 0, 0);
            out.write(new byte[13 * 4]);
            return true;
        case 104: // system object list: one object a driver
            out.writeLeInt(0);
            out.writeLeInt(drivers.size());
            for (int i = 0; i < drivers.size(); i++) {
                out.writeString(drivers.get(i), 16);
                writeInts(out, 1, 0, 0, 0, 3, 0, 0x1000, 2); // version 1.00, INF_OT_DRIVER, INF_OS_IN_USE
            }
            return true;
        case 106: { // driver list, numbered from 1; 0..0 is the whole list
            int first = in.readLeShort();
            int last = in.readLeShort();
            if (first == 0 && last == 0) {
                last = drivers.size();
            }
            List<String> part = range(drivers, Math.max(first, 1) - 1, last - 1);
            out.writeLeInt(0);
            out.writeLeInt(part.size());
            for (String d : part) {
                out.writeString(d, 16);
                writeInts(out, 1, 0, 0, 0, 3, 0x1000, 2);
            }
            return true;
        }
        case 108: // log info
            out.writeLeInt(0);
            writeInts(out, logCount, 64 * 1024, 256);
            out.writeString(logFile, 81);
            return true;
        case 110: { // task list from first to last; then one task a module
            int first = in.readLeInt();
            int last = in.readLeInt();
            DbgService dbg = (DbgService) ctrl.module("DBG");
            List<String> all = dbg.tasks();
            List<String> part = range(all, first, last);
            out.writeLeInt(0);
            out.writeLeInt(last >= all.size() - 1 ? 1 : 0);
            out.writeLeLong(System.currentTimeMillis() - usageStart);
            out.writeLeInt(1000); // units: microseconds
            out.writeLeInt(part.size());
            for (int i = 0; i < part.size(); i++) {
                out.writeString(part.get(i), 16);
                DbgService.Task t = dbg.debugged.get(part.get(i));
                out.writeString(t != null && t.suspended ? "SUSPEND" : "READY", 12);
                writeInts(out, 100 + first + i, 0, 0x4000, 0x3000, 0);
                out.writeLeLong(0);
                out.write(new byte[6 * 4]);
            }
            return true;
        }
        case 112: { // boot info
            in.readLeInt();
            out.writeLeInt(0);
            new BootInfo(bootDevice, "host", ctrl.name, "127.0.0.1:ffffff00", "", "127.0.0.2", "",
                    bootFile, startScript, "", "", "", 0, 0).writeTo(out);
            return true;
        }
        case 114: // time on/off
            timeMode = in.readLeInt();
            out.writeLeInt(0);
            out.writeLeInt(timeMode);
            return true;
        case 116: // application name
            out.writeLeInt(0);
            out.writeString(ctrl.name, 24);
            out.write(new byte[20 * 4]);
            return true;
        case 120: { // card list from first to last
            int first = in.readLeInt();
            int last = in.readLeInt();
            List<String> part = range(cards, first, last);
            out.writeLeInt(0);
            out.writeLeInt(last >= cards.size() - 1 ? 1 : 0);
            out.writeLeInt(part.size());
            for (int i = 0; i < part.size(); i++) {
                out.writeString(part.get(i), 24);
                writeInts(out, first + i + 1, 0, first + i + 1, 16, 0, 1, 1);
                out.writeLeShort((short) 0);
                out.writeLeShort((short) 0);
            }
            return true;
        }
        case 122: { // read console: what was written, up to the size asked
            int size = in.readLeInt();
            byte[] all = console.toByteArray();
            int n = Math.min(size, all.length);
            console.reset();
            console.write(all, n, all.length - n);
            out.writeLeInt(0);
            out.writeLeInt(n);
            out.writeLeInt(all.length);
            out.write(all, 0, n);
            return true;
        }
        case 124: { // write console: the text up to its NUL
            int b;
            while ((b = in.read()) > 0) {
                console.write(b);
            }
            out.writeLeInt(0);
            return true;
        }
        case 126: // alive: the restart count in the upper 16 bits, the target state in the lower
            out.writeLeInt(ctrl.restartCount << 16 | targetState & 0xFFFF);
            return true;
        case 128: { // cpu usage
            int mode = in.readLeInt();
            long time = (System.currentTimeMillis() - usageStart) * 1000;
            long used = cpuUsageMode == 0 ? 0 : time * cpuLoad / 1000;
            out.writeLeInt(0);
            out.writeLeInt(1000); // units: microseconds
            out.writeLeLong(cpuUsageMode == 0 ? 0 : cpuLoad / 10);
            out.writeLeLong(cpuUsageMode == 0 ? 0 : cpuLoad);
            out.writeLeLong(used);
            out.writeLeLong(time);
            out.write(new byte[(4 + 10 + 10 + 4) * 4]);
            if (mode == 2) { // INF_USAGE_RESET
                usageStart = System.currentTimeMillis();
            }
            return true;
        }
        case 130: { // cpu usage off 0, on 1, reset 2, request 3
            int mode = in.readLeInt();
            if (mode == 2) {
                usageStart = System.currentTimeMillis();
            }
            if (mode != 3) {
                cpuUsageMode = mode == 0 ? 0 : 1;
            }
            out.writeLeInt(0);
            out.writeLeInt(cpuUsageMode);
            return true;
        }
        case 132: { // object list from first to last: one object a module of the table
            int first = in.readLeInt();
            int last = in.readLeInt();
            List<Service> part = ResInfo.range(ctrl.modules, first, last);
            out.writeLeInt(0);
            out.writeLeInt(last >= ctrl.modules.size() - 1 ? 1 : 0);
            out.writeLeInt(part.size());
            out.write(new byte[3 * 4]);
            for (Service s : part) {
                out.writeString(s.name, 16);
                writeInts(out, ctrl.modules.indexOf(s), 0, 0); // module id; no format or download group
                writeInts(out, ((DbgService) ctrl.module("DBG")).sections(s)); // text, data, bss
                writeInts(out, DbgService.SIZES);
                out.write(new byte[3 * 4]);
            }
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    private static List<String> range(List<String> l, int first, int last) {
        return first < 0 || first >= l.size() || last < first ? new ArrayList<String>()
                : l.subList(first, Math.min(last + 1, l.size()));
    }
}

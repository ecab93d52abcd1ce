package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.smi.CpuRegs;
import at.dravovio.sys.common.smi.DbgConfigWatchdogCall;
import at.dravovio.sys.common.util.IDbgExceptionNumbers;
import at.dravovio.sys.common.util.IDbgReturnCodes;
import at.dravovio.sys.common.util.IDbgRpcCodes;
import at.dravovio.sys.common.util.M1Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the debugger module DBG. It keeps the
 * breakpoints and the watchpoints that are set (set, list, delete; a watchpoint takes one of the
 * four hardware breakpoint registers), the exception callbacks attached, by id, and the tasks
 * under debug: a task of INFO's task list (id 100 + its index) becomes a debug task, is attached,
 * suspended, resumed and stepped, and keeps the registers set for it; a resumed task runs to the
 * nearest of its breakpoints (or instruction watchpoints) above its eip, a step moves it on by one
 * 4-byte instruction. A suspended or stepped task and a hit breakpoint queue the debug events that
 * get next event hands out in turn (DBG_E_TIMEOUT1 when none is queued), each with the user
 * parameter of the first callback attached for its exception. It keeps each task's IPC watchdog
 * state (enabled until disabled or deleted) and tells where a module of the table lies in memory:
 * its sections, and as symbols "NAME" (its start), "NAME.text", "NAME.data" and "NAME.bss". The
 * rest goes to the generic SMI procedures of {@link Service}.
 */
class DbgService extends Service {

    /** one breakpoint or watchpoint: mode, address, the task it is set for, access, count, register */
    static class Breakpoint {
        final int mode;
        final int address;
        final String task;
        final int access;
        final int count;
        final int register;

        Breakpoint(int mode, int address, String task, int access, int count, int register) {
            this.mode = mode;
            this.address = address;
            this.task = task;
            this.access = access;
            this.count = count;
            this.register = register;
        }
    }

    /** a debug task: attached, suspended, its registers, flags and eip */
    static class Task {
        final String name;
        boolean attached;
        boolean suspended;
        final CpuRegs regs = new CpuRegs();
        int flags;
        int eip;

        Task(String name, int eip) {
            this.name = name;
            this.eip = eip;
        }
    }

    /** a debug event: the body from the user parameter to the value, then the task's name */
    static class Event {
        final byte[] body;
        final String task;

        Event(byte[] body, String task) {
            this.body = body;
            this.task = task;
        }
    }

    /** the hardware breakpoint registers a watchpoint takes */
    static final int REGISTERS = 4;
    /** how far a step moves a task on: the stand-in's instructions are 4 bytes long */
    static final int STEP = 4;

    final List<Breakpoint> breakpoints = new ArrayList<Breakpoint>();
    final List<Breakpoint> watchpoints = new ArrayList<Breakpoint>();
    /** callback id to exception type, ip, program, version, protocol, procedure, mode, user parameter */
    final Map<Integer, int[]> callbacks = new LinkedHashMap<Integer, int[]>();
    int nextCallback = 1;
    /** the debug tasks by name */
    final Map<String, Task> debugged = new HashMap<String, Task>();
    final List<Event> events = new ArrayList<Event>();
    /** the task list when the last event was handed out */
    List<String> polledTasks = new ArrayList<String>();
    /** task name to its IPC watchdog state (DbgConfigWatchdogCall.WDOG_*); none set is enabled */
    final Map<String, Integer> watchdogs = new HashMap<String, Integer>();

    DbgService(Controller ctrl) {
        super(ctrl, "DBG", "DBG");
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case IDbgRpcCodes.DBG_PROC_SETBREAK: { // mode, address, handler parameter, task name
            int mode = in.readLeInt();
            int address = in.readLeInt();
            in.readLeInt();
            String task = in.readString(16);
            writeDownload(out, add(breakpoints, new Breakpoint(mode, address, task, 0, 0, 0), M1Constants.MAX_BKPTS));
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_DELBREAK: // mode, address, handler parameter, task name
            writeDownload(out, delete(breakpoints, in));
            return true;
        case IDbgRpcCodes.DBG_PROC_GETBREAKLST: { // the breakpoints, then the watchpoints
            List<Breakpoint> all = all();
            out.writeLeInt(0);
            out.writeLeInt(all.size());
            out.writeLeInt(0); // handler id
            out.writeLeInt(all.size() * 40); // actual length
            for (Breakpoint b : all) {
                out.writeLeInt(b.mode);
                out.writeLeInt(b.address);
                out.writeLeInt(b.access);
                out.writeLeInt(b.count);
                out.writeLeInt(b.register); // hardware breakpoint register
                out.writeLeInt(0);
                out.writeString(b.task, 16);
            }
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_GETMODINFO: { // mode, handler id, download, length, name
            in.skipBytes(16);
            Service s = ctrl.module(in.readString(260));
            out.writeLeInt(s == null ? IDbgReturnCodes.DBG_E_NOOBJ : 0);
            if (s != null) {
                for (int address : sections(s)) { // text, data, bss
                    out.writeLeInt(address);
                }
                writeInts(out, SIZES);
                out.write(new byte[16]); // actual length, bytes processed, download, reserved
            }
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_ATTACHEXC: { // exception type, ip, program, version, protocol, procedure, mode, user
            int[] cb = new int[8];
            for (int i = 0; i < cb.length; i++) {
                cb[i] = in.readLeInt();
            }
            int id = 0;
            for (Map.Entry<Integer, int[]> e : callbacks.entrySet()) { // the same exception to the same procedure
                if (Arrays.equals(Arrays.copyOf(e.getValue(), 6), Arrays.copyOf(cb, 6))) {
                    id = e.getKey().intValue();
                }
            }
            out.writeLeInt(id != 0 ? IDbgReturnCodes.DBG_E_HAVECBACK : 0);
            if (id == 0) {
                id = nextCallback++;
                callbacks.put(Integer.valueOf(id), cb);
            }
            out.writeLeInt(id);
            out.writeLeInt(cb[6]);
            out.writeLeInt(0);
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_DETACHEXC: // callback id, download parameter
            writeDownload(out, callbacks.remove(Integer.valueOf(in.readLeInt())) == null
                    ? IDbgReturnCodes.DBG_E_NOCBACK : 0);
            return true;
        case IDbgRpcCodes.DBG_PROC_GETCBINFO: { // exception type, index among its callbacks, handler id, download
            int type = in.readLeInt();
            int index = in.readLeInt();
            Map.Entry<Integer, int[]> found = null;
            for (Map.Entry<Integer, int[]> e : callbacks.entrySet()) {
                if (e.getValue()[0] == type && index-- == 0) {
                    found = e;
                }
            }
            out.writeLeInt(found == null ? IDbgReturnCodes.DBG_E_NOCBACK : 0);
            if (found != null) {
                int[] cb = found.getValue();
                for (int i = 1; i <= 5; i++) { // ip address to procedure
                    out.writeLeInt(cb[i]);
                }
                out.writeLeInt(cb[7]);
                out.writeLeInt(found.getKey().intValue());
                out.writeLeInt(cb[6]);
                out.write(new byte[12]); // actual length, bytes processed, download
            }
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_TASKSTATE: { // state, mode, ex information, task name
            int state = in.readLeInt();
            in.skipBytes(8);
            String name = in.readString(16);
            Task t = debugged.get(name);
            int rc = attached(name);
            if (state == IDbgRpcCodes.DBG_SETDBGTASK && rc != IDbgReturnCodes.DBG_E_TSKMISS) {
                // a task of the list becomes a debug task; a module's task starts at the module
                if (t == null) {
                    Service s = ctrl.module(name.substring(1));
                    debugged.put(name, new Task(name, s == null ? 0 : sections(s)[0]));
                }
                rc = 0;
            } else if (state == IDbgRpcCodes.DBG_ATTACH && rc == IDbgReturnCodes.DBG_E_NOATTACH) {
                t.attached = true;
                rc = 0;
            } else if (rc == 0) {
                rc = change(t, state);
            }
            writeDownload(out, rc);
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_SETWATCH: { // mode, address, access, count, ex information, task name
            int mode = in.readLeInt();
            int address = in.readLeInt();
            int access = in.readLeInt();
            int count = in.readLeInt();
            in.readLeInt();
            String task = in.readString(16);
            int used = 0; // the registers the watchpoints hold
            for (Breakpoint w : watchpoints) {
                used |= 1 << w.register;
            }
            writeDownload(out, add(watchpoints, new Breakpoint(mode, address, task, access, count,
                    Integer.numberOfTrailingZeros(~used)), REGISTERS));
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_DELWATCH: // the same for a watchpoint
            writeDownload(out, delete(watchpoints, in));
            return true;
        case IDbgRpcCodes.DBG_PROC_GETADDR: { // mode, handler id, download, length, symbol
            int mode = in.readLeInt();
            in.skipBytes(12);
            String[] symbol = in.readString(260).split("\\.", 2); // a module, or a section of it
            Service s = ctrl.module(symbol[0]);
            int section = symbol.length == 1 ? 0 : Arrays.asList("text", "data", "bss").indexOf(symbol[1]);
            int rc = s == null || section < 0 ? IDbgReturnCodes.DBG_E_NOSYM : 0;
            out.writeLeInt(rc);
            // DBG_MODSTART: the start of the module the symbol lies in
            out.writeLeInt(rc != 0 ? 0 : sections(s)[mode == IDbgRpcCodes.DBG_MODSTART ? 0 : section]);
            out.write(new byte[8]); // actual length, bytes processed
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_SETREG: { // id, task name, registers, flags, eip, ex information
            in.readLeInt();
            String name = in.readString(16);
            int rc = attached(name);
            if (rc == 0) {
                Task t = debugged.get(name);
                t.regs.readFrom(in);
                t.flags = in.readLeInt();
                t.eip = in.readLeInt();
            }
            writeDownload(out, rc);
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_GETNEXTEVT: { // filter, handler id, download, length: the oldest event
            if (events.isEmpty()) { // none came while it waited
                out.writeLeInt(IDbgReturnCodes.DBG_E_TIMEOUT1);
                return true;
            }
            List<String> tasks = tasks();
            Event e = events.remove(0);
            out.writeLeInt(0);
            out.writeLeInt(events.size() + 1); // exceptions present, this one counted
            out.write(e.body);
            out.writeByte(tasks.equals(polledTasks) ? 0 : 1); // the task list changed since the last call
            out.write(new byte[3]); // exception indexes
            out.writeString(e.task, 16);
            out.write(new byte[8]); // actual length, bytes processed
            polledTasks = tasks;
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_WDOGCFG: { // task id, new state, download, length
            int id = in.readLeInt() - 100;
            int state = in.readLeInt();
            List<String> tasks = tasks();
            String task = id >= 0 && id < tasks.size() ? tasks.get(id) : null;
            Integer now = watchdogs.get(task);
            int rc = 0;
            if (task == null) {
                rc = IDbgReturnCodes.DBG_E_NOTASK;
            } else if (now != null && now.intValue() == DbgConfigWatchdogCall.WDOG_DELETE) { // no watchdog left
                rc = IDbgReturnCodes.DBG_E_NOOBJ;
            } else if (state < DbgConfigWatchdogCall.WDOG_DISABLE || state > DbgConfigWatchdogCall.WDOG_DELETE) {
                rc = IDbgReturnCodes.DBG_E_NOTSUPP;
            } else {
                watchdogs.put(task, Integer.valueOf(state));
            }
            out.writeLeInt(rc);
            out.writeLeInt(0); // download
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    /** the tasks as INFO's task list shows them: its own, then one a module; a task's id is 100 + its index */
    List<String> tasks() {
        List<String> all = new ArrayList<String>(((InfoService) ctrl.module("INFO")).tasks);
        for (Service s : ctrl.modules) {
            all.add("t" + s.name);
        }
        return all;
    }

    /** 0 for an attached debug task, else why not: not in the task list, no debug task, not attached */
    int attached(String name) {
        Task t = debugged.get(name);
        return !tasks().contains(name) ? IDbgReturnCodes.DBG_E_TSKMISS : t == null ? IDbgReturnCodes.DBG_E_NODEBUG
                : t.attached ? 0 : IDbgReturnCodes.DBG_E_NOATTACH;
    }

    /** moves an attached task to the state; the return code */
    int change(Task t, int state) throws IOException {
        switch (state) {
        case IDbgRpcCodes.DBG_ATTACH:
            break;
        case IDbgRpcCodes.DBG_DETACH: // it runs on undebugged
            t.attached = false;
            t.suspended = false;
            break;
        case IDbgRpcCodes.DBG_SUSPEND:
            t.suspended = true;
            raise(t, IDbgExceptionNumbers.DBG_EXC_DEBUG, null);
            break;
        case IDbgRpcCodes.DBG_RESUME:
        case IDbgRpcCodes.DBG_CONTBREAK: { // a suspended task runs to its next breakpoint, if any
            Breakpoint next = t.suspended ? next(t) : null;
            t.suspended = next != null;
            if (next != null) {
                t.eip = next.address;
                // a watchpoint is a hardware breakpoint: a debug exception, not the breakpoint one
                raise(t, watchpoints.contains(next) ? IDbgExceptionNumbers.DBG_EXC_DEBUG
                        : IDbgExceptionNumbers.DBG_EXC_BREAKPOINT, next);
            }
            break;
        }
        case IDbgRpcCodes.DBG_STEPINTO:
        case IDbgRpcCodes.DBG_STEPOVER:
        case IDbgRpcCodes.DBG_STEPOUT: // one instruction, then suspended again
            // Step over and step out move by the same fixed 4 bytes as step into, unlike an x86
            // debugger, where eip moves on by the instruction's own length and step over runs a
            // called routine to its return.
            t.eip += STEP;
            t.suspended = true;
            raise(t, IDbgExceptionNumbers.DBG_EXC_DEBUG, null);
            break;
        default:
            return IDbgReturnCodes.DBG_E_SMODE;
        }
        return 0;
    }

    /** the breakpoints, then the watchpoints */
    List<Breakpoint> all() {
        List<Breakpoint> all = new ArrayList<Breakpoint>(breakpoints);
        all.addAll(watchpoints);
        return all;
    }

    /** where the task stops next: the nearest breakpoint or instruction watchpoint above its eip, or null */
    Breakpoint next(Task t) {
        Breakpoint next = null;
        for (Breakpoint b : all()) {
            // No memory access is modelled, so a data watchpoint never stops a task or raises an
            // event here, unlike an x86 hardware breakpoint, which traps on the read or write of
            // its address.
            boolean stops = !watchpoints.contains(b) || b.access == IDbgRpcCodes.DBG_INST; // not a data watchpoint
            if (stops && (b.task.length() == 0 || b.task.equals(t.name)) && b.address > t.eip
                    && (next == null || b.address < next.address)) {
                next = b;
            }
        }
        return next;
    }

    /**
     * Queues a debug event of the task as it is now: the user parameter of the first callback for
     * the exception, registers, exception, eip, task id, flags, and the breakpoint that stopped it.
     */
    void raise(Task t, int exception, Breakpoint at) throws IOException {
        int user = 0;
        for (int[] cb : callbacks.values()) {
            if (cb[0] == exception && user == 0) {
                user = cb[7];
            }
        }
        LeOutputStream out = new LeOutputStream(new RpcByteArrayOutputStream());
        out.writeLeInt(user);
        t.regs.writeTo(out);
        out.writeLeInt(exception);
        out.writeLeInt(0); // exception error code
        out.writeLeInt(t.eip);
        out.writeLeInt(100 + tasks().indexOf(t.name));
        out.writeLeInt(t.flags);
        out.writeLeInt(at != null && watchpoints.contains(at) ? 1 : 0);
        out.writeLeInt(at == null ? 0 : at.address);
        out.writeLeInt(0); // value
        events.add(new Event(out.outBuff.toByteArray(), t.name));
    }

    /** the sizes of a module's text, data and bss */
    static final int[] SIZES = { 0x80000, 0x40000, 0x40000 };

    /** where a module of the table lies: text, data, bss, each module in its own 1 MB from its table index */
    int[] sections(Service s) {
        int base = 0x00400000 + 0x100000 * ctrl.modules.indexOf(s);
        return new int[] { base, base + 0x80000, base + 0xc0000 };
    }

    /** adds a breakpoint unless one is set at its address for its task or max are set; the return code */
    static int add(List<Breakpoint> list, Breakpoint b, int max) {
        if (find(list, b.address, b.task) != null) {
            return IDbgReturnCodes.DBG_E_HAVEBKPT;
        } else if (list.size() >= max) {
            return IDbgReturnCodes.DBG_E_ALLBKPT;
        }
        list.add(b);
        return 0;
    }

    /** deletes as the call says (mode, address, handler parameter, task name); the return code */
    static int delete(List<Breakpoint> list, LeInputStream in) throws IOException {
        int scope = in.readLeInt() & IDbgRpcCodes.DBG_BKPTMSK1;
        int address = in.readLeInt();
        in.readLeInt();
        String task = in.readString(16);
        boolean removed = false;
        for (Iterator<Breakpoint> i = list.iterator(); i.hasNext();) {
            Breakpoint b = i.next();
            if (scope == IDbgRpcCodes.DBG_ALL || b.task.equals(task)
                    && (scope == IDbgRpcCodes.DBG_TASK || b.address == address)) {
                i.remove();
                removed = true;
            }
        }
        return removed ? 0 : IDbgReturnCodes.DBG_E_NOBKPT;
    }

    static Breakpoint find(List<Breakpoint> list, int address, String task) {
        for (Breakpoint b : list) {
            if (b.address == address && b.task.equals(task)) {
                return b;
            }
        }
        return null;
    }

    /** return code, download parameter, actual length, bytes processed */
    static void writeDownload(LeOutputStream out, int rc) throws IOException {
        out.writeLeInt(rc);
        out.write(new byte[12]);
    }
}

package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.IDbgReturnCodes;
import at.dravovio.sys.common.util.IDbgRpcCodes;
import at.dravovio.sys.common.util.M1Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the controller stand-in (not the device): the debugger module DBG. It keeps the
 * breakpoints that are set (set, list, delete) and tells where a module of the table lies in
 * memory; the rest goes to the generic SMI procedures of {@link Service}.
 */
class DbgService extends Service {

    /** one breakpoint: mode, address and the task it is set for */
    static class Breakpoint {
        final int mode;
        final int address;
        final String task;

        Breakpoint(int mode, int address, String task) {
            this.mode = mode;
            this.address = address;
            this.task = task;
        }
    }

    final List<Breakpoint> breakpoints = new ArrayList<Breakpoint>();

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
            int rc = 0;
            if (find(address, task) != null) {
                rc = IDbgReturnCodes.DBG_E_HAVEBKPT;
            } else if (breakpoints.size() >= M1Constants.MAX_BKPTS) {
                rc = IDbgReturnCodes.DBG_E_ALLBKPT;
            } else {
                breakpoints.add(new Breakpoint(mode, address, task));
            }
            writeDownload(out, rc);
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_DELBREAK: { // mode, address, handler parameter, task name
            int scope = in.readLeInt() & IDbgRpcCodes.DBG_BKPTMSK1;
            int address = in.readLeInt();
            in.readLeInt();
            String task = in.readString(16);
            boolean removed = false;
            for (Iterator<Breakpoint> i = breakpoints.iterator(); i.hasNext();) {
                Breakpoint b = i.next();
                if (scope == IDbgRpcCodes.DBG_ALL || b.task.equals(task)
                        && (scope == IDbgRpcCodes.DBG_TASK || b.address == address)) {
                    i.remove();
                    removed = true;
                }
            }
            writeDownload(out, removed ? 0 : IDbgReturnCodes.DBG_E_NOBKPT);
            return true;
        }
        case IDbgRpcCodes.DBG_PROC_GETBREAKLST:
            out.writeLeInt(0);
            out.writeLeInt(breakpoints.size());
            out.writeLeInt(0); // handler id
            out.writeLeInt(breakpoints.size() * 40); // actual length
            for (Breakpoint b : breakpoints) {
                out.writeLeInt(b.mode);
                out.writeLeInt(b.address);
                out.writeLeInt(0); // access
                out.writeLeInt(0); // count
                out.writeLeInt(0); // hardware breakpoint register
                out.writeLeInt(0);
                out.writeString(b.task, 16);
            }
            return true;
        case IDbgRpcCodes.DBG_PROC_GETMODINFO: { // mode, handler id, download, length, name
            in.skipBytes(16);
            Service s = ctrl.module(in.readString(260));
            out.writeLeInt(s == null ? IDbgReturnCodes.DBG_E_NOOBJ : 0);
            if (s != null) {
                // each module of the table gets its own 1 MB, its sections from its table index
                int base = 0x00400000 + 0x100000 * ctrl.modules.indexOf(s);
                out.writeLeInt(base); // text
                out.writeLeInt(base + 0x80000); // data
                out.writeLeInt(base + 0xc0000); // bss
                out.writeLeInt(0x80000);
                out.writeLeInt(0x40000);
                out.writeLeInt(0x40000);
                out.write(new byte[16]); // actual length, bytes processed, download, reserved
            }
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    Breakpoint find(int address, String task) {
        for (Breakpoint b : breakpoints) {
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

/*
 * Sets, lists and deletes a breakpoint, and queries module info, through a generic SwModule named
 * DBG. Each raw reply of sendCall is wrapped in its typed Dbg reply class. The set breakpoint call
 * comes from the local setBreakpoint helper, and the other calls come from the library's call
 * classes.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertEquals;

import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.BreakpointInfo;
import at.dravovio.sys.common.smi.DbgDeleteBreakpointCall;
import at.dravovio.sys.common.smi.DbgDeleteBreakpointReply;
import at.dravovio.sys.common.smi.DbgGetBreakpointListCall;
import at.dravovio.sys.common.smi.DbgGetBreakpointListReply;
import at.dravovio.sys.common.smi.DbgGetModuleInfoCall;
import at.dravovio.sys.common.smi.DbgGetModuleInfoReply;
import at.dravovio.sys.common.smi.DbgSetBreakpointReply;
import at.dravovio.sys.common.smi.RpcCall;
import at.dravovio.sys.common.util.IDbgReturnCodes;
import at.dravovio.sys.common.util.IDbgRpcCodes;

import java.io.IOException;

import org.junit.Test;

import standin.StandIn;

/**
 * J7: debugger calls sent through a software module to the stand-in's debugger module.
 */
public class DebuggerTest {

    @Test
    public void setListAndDeleteABreakpoint() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        SwModule dbg = ctrl.getModuleFactory().createSwModule("DBG", 2);

        // the library has the reply of set breakpoint but no call: the caller writes it in the
        // layout of the delete call
        assertEquals(0, new DbgSetBreakpointReply(dbg.sendCall(setBreakpoint(0x401234, "tDemo"))).getRetCode());
        // Setting the same address and task again is refused with DBG_E_HAVEBKPT, and the list
        // below still holds a single entry.
        assertEquals(IDbgReturnCodes.DBG_E_HAVEBKPT,
                new DbgSetBreakpointReply(dbg.sendCall(setBreakpoint(0x401234, "tDemo"))).getRetCode());

        BreakpointInfo[] list = new DbgGetBreakpointListReply(dbg.sendCall(new DbgGetBreakpointListCall())).getBreakpoints();
        assertEquals(1, list.length);
        assertEquals(0x401234, list[0].getAddress());
        assertEquals("tDemo", list[0].getTaskName());

        // One delete call object is sent twice: the first send removes the breakpoint, and the
        // second gets DBG_E_NOBKPT.
        DbgDeleteBreakpointCall delete = new DbgDeleteBreakpointCall();
        delete.setAddress(0x401234);
        delete.setObjectName("tDemo");
        assertEquals(0, new DbgDeleteBreakpointReply(dbg.sendCall(delete)).getRetCode());
        assertEquals(IDbgReturnCodes.DBG_E_NOBKPT, new DbgDeleteBreakpointReply(dbg.sendCall(delete)).getRetCode());
        assertEquals(0, new DbgGetBreakpointListReply(dbg.sendCall(new DbgGetBreakpointListCall())).getBreakpoints().length);

        DbgGetModuleInfoCall info = new DbgGetModuleInfoCall();
        info.setModuleName("DEMO");
        DbgGetModuleInfoReply demo = new DbgGetModuleInfoReply(dbg.sendCall(info));
        assertEquals(0, demo.getRetCode());
        // Checks that the data area starts right where text ends: the data address equals the text
        // address plus the text size.
        assertEquals(demo.getTextAddress() + demo.getTextSize(), demo.getDataAddress());
        // The same call object, renamed to an unknown module, gets DBG_E_NOOBJ.
        info.setModuleName("NOSUCH");
        assertEquals(IDbgReturnCodes.DBG_E_NOOBJ, new DbgGetModuleInfoReply(dbg.sendCall(info)).getRetCode());
    }

    /**
     * Returns an anonymous RpcCall for DBG_PROC_SETBREAK. Its writeTo emits the fields
     * little-endian in this order: DBG_TASK, the address, a zero handler parameter, then the task
     * name in a 16-byte field. The order and widths make up the message, so reordering them
     * changes what is sent.
     */
    private static RpcCall setBreakpoint(final int address, final String task) {
        return new RpcCall(IDbgRpcCodes.DBG_PROC_SETBREAK) {
            public void writeTo(LeOutputStream out) throws IOException {
                out.writeLeInt(IDbgRpcCodes.DBG_TASK);
                out.writeLeInt(address);
                out.writeLeInt(0); // handler parameter
                out.writeString(task, 16);
            }
        };
    }
}

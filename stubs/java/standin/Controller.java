package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller stand-in: a plain stand-in for the controller's network face (the device itself is
 * not here). SUN-RPC over UDP (port 3000) and TCP (port 3500) on 127.0.0.1; RES is program
 * 0x20001000, every other module gets its program number from RES getModNb. It keeps the state
 * that calls change. Start it with {@link #main(String[])} or {@link #start()}.
 */
public class Controller {

    public static final int RES_PROG = 0x20001000;
    public static final int UDP_PORT = 3000;
    public static final int TCP_PORT = 3500;

    final InetAddress address;
    String name = "standin";
    String serial = "SN0001";
    int cpuType = 50;
    /** user name to password */
    final Map<String, String> users = new HashMap<String, String>();
    final List<Service> modules = new ArrayList<Service>();
    final Map<Integer, Service> programs = new HashMap<Integer, Service>();
    /** restarts of the stand-in, as the RES system info and the INFO alive answer report them */
    int restartCount = 1;
    /** false: the stand-in does not answer at all */
    volatile boolean answering = true;
    /** the controller's clock ahead of this host's, in ms (MOD set date) */
    long clockOffset;
    /** HTTP port of the QSOAP face; set before start */
    public int qsoapPort = 80;
    /** the HTTP, HTTPS and proxy faces, once started */
    public HttpFace http;
    /** the folder of the FTP face: "/ata0/x" is root/ata0/x; set before start, else a new temp folder */
    public File root;
    /** the FTP face, once started */
    FtpFace ftp;

    private DatagramSocket udp;
    private ServerSocket tcp;
    private final List<Socket> clients = new ArrayList<Socket>();

    public Controller() throws IOException {
        address = InetAddress.getByName("127.0.0.1");
        register(new ResService(this), RES_PROG);
        addModule(new InfoService(this));
        addModule(new DbgService(this));
        addModule(new Service(this, "PLCSRV", "PLCSRV"));
        addModule(new AppService(this, "DEMO", "demo.m", 1, 0));
        addModule(new MioService(this, ((InfoService) module("INFO")).cards));
        addModule(new EhdService(this));
        addModule(new AhdService(this));
        addModule(new LoggerService(this));
        addModule(new CanService(this));
        addModule(new EcatService(this));
        addModule(new SlcService(this, "SLC1"));
        addModule(new RfsService(this));
        addModule(new ModService(this));
        addModule(new VhdService(this));
    }

    /** Adds a module; it gets the next free program number. */
    public synchronized Service addModule(Service s) {
        int prog = RES_PROG + 0x100 * modules.size();
        while (programs.containsKey(Integer.valueOf(prog))) { // a removed module left a gap
            prog += 0x100;
        }
        return register(s, prog);
    }

    private Service register(Service s, int prog) {
        s.prog = prog;
        modules.add(s);
        programs.put(Integer.valueOf(prog), s);
        return s;
    }

    public synchronized void removeModule(String name) {
        Service s = module(name);
        if (s != null) {
            modules.remove(s);
            programs.remove(Integer.valueOf(s.prog));
        }
    }

    /** the controller's date and time */
    public Calendar now() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return c;
    }

    public synchronized Service module(String name) {
        for (Service s : modules) {
            if (s.name.equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }

    public void addUser(String user, String password) {
        users.put(user, password);
    }

    /** Stops or resumes answering; resuming after a reboot counts one more restart. */
    public void setAnswering(boolean answering, boolean rebooted) {
        if (rebooted) {
            restartCount++;
        }
        this.answering = answering;
    }

    public void start() throws IOException {
        udp = new DatagramSocket(UDP_PORT, address);
        tcp = new ServerSocket(TCP_PORT, 50, address);
        http = new HttpFace(this);
        if (root == null) {
            root = Files.createTempDirectory("standin").toFile();
        }
        ftp = new FtpFace(this);
        ControllerLog.append(this, "tRoot", "INFO", "controller started");
        daemon(new Runnable() {
            public void run() {
                serveUdp();
            }
        });
        daemon(new Runnable() {
            public void run() {
                acceptTcp();
            }
        });
    }

    public void stop() throws IOException {
        udp.close();
        tcp.close();
        http.stop();
        ftp.stop();
        synchronized (clients) {
            for (Socket s : clients) {
                s.close();
            }
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        t.start();
    }

    private void serveUdp() {
        byte[] buf = new byte[65536];
        try {
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                byte[] reply = answering ? dispatch(buf, p.getLength()) : null;
                if (reply != null) {
                    udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            // socket closed: the stand-in stops
        }
    }

    private void acceptTcp() {
        try {
            while (true) {
                final Socket s = tcp.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                daemon(new Runnable() {
                    public void run() {
                        serveTcp(s);
                    }
                });
            }
        } catch (IOException e) {
            // socket closed: the stand-in stops
        }
    }

    /** One record a call, one record a reply (record marking of SUN-RPC over TCP). */
    private void serveTcp(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] call = new byte[0];
                int mark;
                do {
                    mark = in.readInt();
                    byte[] frag = new byte[mark & 0x7fffffff];
                    in.readFully(frag);
                    byte[] all = new byte[call.length + frag.length];
                    System.arraycopy(call, 0, all, 0, call.length);
                    System.arraycopy(frag, 0, all, call.length, frag.length);
                    call = all;
                } while ((mark & 0x80000000) == 0);
                if (!answering) {
                    break;
                }
                byte[] reply = dispatch(call, call.length);
                if (reply != null) {
                    out.writeInt(0x80000000 | reply.length);
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // connection closed by the client
        } finally {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Answers one RPC call message; null for a call that gets no reply.
     */
    public synchronized byte[] dispatch(byte[] msg, int len) throws IOException {
        DataInputStream hdr = new DataInputStream(new ByteArrayInputStream(msg, 0, len));
        int xid = hdr.readInt();
        hdr.readInt(); // call
        hdr.readInt(); // rpc version
        int prog = hdr.readInt();
        hdr.readInt(); // program version
        int proc = hdr.readInt();
        hdr.readInt(); // credential flavour
        byte[] cred = new byte[hdr.readInt()];
        hdr.readFully(cred);
        hdr.readInt(); // verifier flavour
        hdr.skipBytes(hdr.readInt());

        RpcByteArrayOutputStream buf = new RpcByteArrayOutputStream();
        LeOutputStream out = new LeOutputStream(buf);
        out.writeInt(xid);
        out.writeInt(1); // reply
        out.writeInt(0); // accepted
        out.writeInt(0); // verifier
        out.writeInt(0);
        out.writeInt(0); // accept_stat SUCCESS, patched below
        Service s = programs.get(Integer.valueOf(prog));
        boolean served;
        try {
            served = s != null && s.call(proc, new LeInputStream(hdr), out);
        } catch (NoReply e) {
            return null;
        }
        byte[] reply = buf.toByteArray();
        if (!served) {
            reply = new byte[24];
            System.arraycopy(buf.getBuff(), 0, reply, 0, 20);
            reply[23] = (byte) (s == null ? 1 : 3); // PROG_UNAVAIL or PROC_UNAVAIL
        }
        return reply;
    }

    /** Thrown by a module for a call that the controller does not answer (reboot). */
    static class NoReply extends IOException {
    }

    /**
     * Starts the stand-in with a user (default "admin", password "admin") until killed.
     */
    public static void main(String[] args) throws Exception {
        Controller c = new Controller();
        c.addUser(args.length > 0 ? args[0] : "admin", args.length > 1 ? args[1] : "admin");
        c.start();
        System.out.println("controller stand-in on 127.0.0.1: UDP " + UDP_PORT + ", TCP " + TCP_PORT
                + ", FTP " + FtpFace.PORT + " over " + c.root);
        Thread.currentThread().join();
    }
}

package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the RFS module (remote file server) over the
 * stand-in's folder, the same files the FTP face serves ({@link FtpFace#file}). Open files are kept
 * by handle; create opens a new or emptied file for writing (the POSIX mode is not kept). A
 * request's strings follow its fixed header, NUL-terminated; the data of a write is the rest of
 * the request and must be as long as its length field says. Copy is MOD's ({@link ModService#copy}).
 */
class RfsService extends Service {

    static final int NOFILE = M1ErrorConstants.M_E_NOFILE | M1ErrorConstants.M_ES_RFS;
    static final int PARM = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_RFS;
    static final int BADPATH = M1ErrorConstants.M_E_BADPATH | M1ErrorConstants.M_ES_RFS;

    /** open modes (RfsModule.RFS_*) */
    static final int WRITE_ONLY = 0x1, READ_WRITE = 0x2, CREATE = 0x200, OVERWRITE = 0x400;

    private final Map<Integer, RandomAccessFile> open = new HashMap<Integer, RandomAccessFile>();
    private int nextHandle = 3;

    RfsService(Controller ctrl) {
        super(ctrl, "RFS", "RFS");
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 100: { // file attributes
            in.skipBytes(3 * 4);
            File f = file(in.readString());
            out.writeLeInt(f.exists() ? 0 : NOFILE);
            out.write(new byte[3 * 4]);
            writeAttributes(out, f);
            return true;
        }
        case 102: { // set modification time
            in.readLeInt();
            in.readTM(); // access time
            Calendar mtime = in.readTM();
            File f = file(in.readString());
            boolean ok = f.exists() && f.setLastModified(mtime.getTimeInMillis());
            out.writeLeInt(ok ? 0 : NOFILE);
            writeInts(out, 1, 0); // ready, device
            return true;
        }
        case 104: { // file system root: the devices, the folders in the stand-in's folder
            List<String> devices = new ArrayList<String>();
            int size = 0;
            for (String name : sorted(ctrl.root)) {
                if (new File(ctrl.root, name).isDirectory()) {
                    devices.add("/" + name);
                    size += name.length() + 2;
                }
            }
            out.writeLeInt(0);
            writeInts(out, devices.size(), 1, size, 0);
            for (String d : devices) {
                out.writeString(d);
            }
            return true;
        }
        case 106: // open
        case 114: { // create
            in.readLeInt();
            int mode = in.readLeInt();
            in.skipBytes(2 * 4);
            if (proc == 114) { // for writing, new or emptied; the POSIX mode read is not kept
                mode = WRITE_ONLY | CREATE | OVERWRITE;
            }
            File f = file(in.readString());
            boolean write = (mode & (WRITE_ONLY | READ_WRITE)) != 0;
            int handle = 0;
            if (!f.isDirectory() && (f.exists() || (mode & CREATE) != 0)) {
                try {
                    RandomAccessFile raf = new RandomAccessFile(f, write ? "rw" : "r");
                    if ((mode & OVERWRITE) != 0) {
                        raf.setLength(0);
                    }
                    handle = nextHandle++;
                    open.put(Integer.valueOf(handle), raf);
                } catch (IOException e) {
                    // no such directory: no handle
                }
            }
            out.writeLeInt(handle != 0 ? 0 : NOFILE);
            writeInts(out, handle, 1, 0); // handle, ready, device
            return true;
        }
        case 108: { // close
            RandomAccessFile raf = open.remove(Integer.valueOf(in.readLeInt()));
            if (raf != null) {
                raf.close();
            }
            out.writeLeInt(raf != null ? 0 : PARM);
            writeInts(out, 1, 0, 0); // ready, device, handle
            return true;
        }
        case 110: { // read
            RandomAccessFile raf = open.get(Integer.valueOf(in.readLeInt()));
            int offset = in.readLeInt();
            byte[] data = new byte[Math.max(0, in.readLeInt())];
            int n = 0;
            if (raf != null && offset < raf.length()) {
                raf.seek(offset);
                n = raf.read(data);
            }
            out.writeLeInt(raf != null ? 0 : PARM);
            writeInts(out, n, 1, 0); // length, ready, device
            out.write(data, 0, n);
            return true;
        }
        case 112: { // write: the data is the rest of the request
            RandomAccessFile raf = open.get(Integer.valueOf(in.readLeInt()));
            int offset = in.readLeInt();
            int length = in.readLeInt();
            in.skipBytes(2 * 4);
            byte[] data = new byte[in.available()];
            in.readFully(data);
            boolean ok = raf != null && length == data.length;
            if (ok) {
                raf.seek(offset);
                raf.write(data);
            }
            out.writeLeInt(ok ? 0 : PARM);
            writeInts(out, ok ? length : 0, 1, 0); // count, ready, device
            return true;
        }
        case 116: { // remove file
            in.skipBytes(3 * 4);
            File f = file(in.readString());
            out.writeLeInt(f.isFile() && f.delete() ? 0 : NOFILE);
            out.writeLeInt(1);
            return true;
        }
        case 118: // rename
        case 126: { // copy a file
            in.skipBytes(4 * 4);
            File from = file(in.readString());
            File to = file(in.readString());
            if (proc == 118) {
                out.writeLeInt(from.exists() && from.renameTo(to) ? 0 : NOFILE);
            } else { // MOD's copy, its error code with RFS as the source
                int ret = ModService.copy(from, to);
                out.writeLeInt(ret == 0 ? 0 : ret & ~M1ErrorConstants.M_ES_MOD | M1ErrorConstants.M_ES_RFS);
            }
            out.writeLeInt(1);
            return true;
        }
        case 120: { // make directory
            in.skipBytes(3 * 4);
            out.writeLeInt(file(in.readString()).mkdir() ? 0 : BADPATH);
            writeInts(out, 1, 0);
            return true;
        }
        case 122: { // remove directory, an empty one
            in.skipBytes(3 * 4);
            File f = file(in.readString());
            out.writeLeInt(f.isDirectory() && f.delete() ? 0 : BADPATH);
            out.writeLeInt(1);
            return true;
        }
        case 124: { // list directory from offset, at most max entries
            in.readLeInt();
            int offset = in.readLeInt();
            int max = in.readLeInt();
            in.skipBytes(3 * 4);
            File dir = file(in.readString());
            if (!dir.isDirectory()) {
                out.writeLeInt(NOFILE);
                return true;
            }
            List<String> names = sorted(dir);
            int end = Math.min(names.size(), offset + max);
            out.writeLeInt(0);
            writeInts(out, Math.max(0, end - offset), end >= names.size() ? 1 : 0, 0, 0, 1);
            for (int i = offset; i < end; i++) {
                String name = names.get(i);
                out.writeLeInt(i + 1 < end ? 1 : 0); // next entry
                writeAttributes(out, new File(dir, name));
                out.writeLeInt(name.length() + 1);
                out.writeString(name, name.length() + 1);
            }
            return true;
        }
        case 128: { // file state: every operation is done at once; a missing file is not found
            in.skipBytes(6 * 4);
            File f = file(in.readString());
            out.writeLeInt(f.exists() ? 0 : NOFILE);
            writeInts(out, 1, (int) f.length(), 0);
            out.write(new byte[16]);
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    private File file(String path) {
        return FtpFace.file(ctrl, path);
    }

    private static List<String> sorted(File dir) {
        String[] names = dir.list();
        List<String> l = new ArrayList<String>(Arrays.asList(names == null ? new String[0] : names));
        Collections.sort(l);
        return l;
    }

    /** mode, DOS attributes, modification time, size */
    private static void writeAttributes(LeOutputStream out, File f) throws IOException {
        out.writeLeShort((short) (f.isDirectory() ? 0x41ed : 0x81a4));
        out.writeLeShort((short) 0);
        Calendar mtime = Calendar.getInstance();
        mtime.setTimeInMillis(f.lastModified());
        ResService.writeTM(out, mtime);
        out.writeLeInt((int) f.length());
    }
}

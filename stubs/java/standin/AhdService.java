package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the AHD module (archives). An archive has
 * named columns and rows of float values with ids from 1; insert takes comma-separated column
 * titles and values, a column not named gets 0. A select answers as many rows at a time as fit in
 * a reply of {@link #REPLY_MAX} bytes, by id or (select char) by index, the rows kept counted from
 * 1, with the values as text separated by ';' (whole numbers but in REAL columns); its last id is
 * that of its last row, or for an empty page that of the last row before the first asked for (0
 * for none). Dump only checks that the archive is there.
 */
public class AhdService extends Service {

    static final int E_FAILED = -1, E_EXISTS = -2, E_SQL = -3, E_NOTFOUND = -4;
    /** the largest reply the library's UDP client takes (RpcClient's receive buffer) */
    static final int REPLY_MAX = 3072;
    /** a select reply without its rows: RPC reply header, return code, counts and last id */
    static final int SELECT_HEAD = 6 * 4 + 4 + 3 * 4 + 8;
    /** the data type of a REAL column (AhdModule.ARCHIVE_DATA_TYPE_REAL) */
    static final int REAL = 1;

    static class Archive {
        final List<String> names = new ArrayList<String>();
        final List<int[]> types = new ArrayList<int[]>(); // data type, single value
        final List<float[]> rows = new ArrayList<float[]>();
        final List<Long> ids = new ArrayList<Long>();
        long lastId;
        int buffLen;
    }

    final Map<String, Archive> archives = new LinkedHashMap<String, Archive>();

    AhdService(Controller ctrl) {
        super(ctrl, "AHD", "AHD");
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 102: // select by id: firstId..lastId, -1 no bound, at most maxLen rows (0 all)
        case 118: { // select char: the same by index, the values as text
            Archive a = archives.get(in.readString(40));
            long first = in.readLeInt();
            long last = in.readLeInt();
            int max = in.readLeInt();
            out.writeLeInt(a == null ? E_NOTFOUND : 0);
            if (a != null) {
                List<float[]> rows = new ArrayList<float[]>();
                StringBuilder text = new StringBuilder();
                int size = SELECT_HEAD + (proc == 118 ? 1 : 0); // the text's NUL
                long lastSent = 0;
                for (int i = 0; i < a.rows.size() && (max <= 0 || rows.size() < max); i++) {
                    long id = proc == 102 ? a.ids.get(i).longValue() : i + 1;
                    if (last >= 0 && id > last) {
                        break;
                    } else if (first >= 0 && id < first) {
                        lastSent = id;
                        continue;
                    }
                    float[] r = a.rows.get(i);
                    StringBuilder values = new StringBuilder();
                    for (int c = 0; proc == 118 && c < r.length; c++) {
                        values.append(text.length() + values.length() > 0 ? ";" : "");
                        values.append(a.types.get(c)[0] == REAL ? String.valueOf(r[c]) : String.valueOf((long) r[c]));
                    }
                    size += proc == 102 ? 4 * r.length : values.length();
                    if (size > REPLY_MAX) {
                        break;
                    }
                    rows.add(r);
                    text.append(values);
                    lastSent = id;
                }
                out.writeLeInt(a.names.size());
                out.writeLeInt(a.rows.size());
                out.writeLeInt(rows.size());
                out.writeLeLong(lastSent);
                for (float[] r : rows) {
                    for (int i = 0; proc == 102 && i < r.length; i++) {
                        out.writeLeFloat(r[i]);
                    }
                }
                if (proc == 118 && !rows.isEmpty()) {
                    out.writeString(text.toString());
                }
            }
            return true;
        }
        case 104: // archives
            out.writeLeInt(0);
            out.writeLeInt(archives.size());
            for (String n : archives.keySet()) {
                out.writeString(n, 40);
            }
            return true;
        case 106: { // insert values
            Archive a = archives.get(in.readString(40));
            String[] titles = in.readString(256).split(",");
            String[] values = in.readString(256).split(",");
            int ret = a == null ? E_NOTFOUND : titles.length != values.length ? E_SQL : 0;
            float[] row = a == null ? null : new float[a.names.size()];
            for (int i = 0; ret == 0 && i < titles.length; i++) {
                int col = a.names.indexOf(titles[i].trim());
                try {
                    row[col] = Float.parseFloat(values[i].trim());
                } catch (RuntimeException e) { // unknown column or not a number
                    ret = E_SQL;
                }
            }
            if (ret == 0) {
                a.rows.add(row);
                a.ids.add(Long.valueOf(++a.lastId));
                if (a.buffLen > 0 && a.rows.size() > a.buffLen) {
                    a.rows.remove(0);
                    a.ids.remove(0);
                }
            }
            out.writeLeInt(ret);
            return true;
        }
        case 108: { // create
            String name = in.readString(40);
            in.readLeInt(); // volatile
            int buffLen = in.readLeInt();
            in.readLeInt(); // history
            in.readLeInt(); // sample
            int n = in.readLeInt();
            in.skipBytes(12);
            Archive a = new Archive();
            a.buffLen = buffLen;
            for (int i = 0; i < n; i++) {
                a.names.add(in.readString(68));
                a.types.add(new int[] { in.readLeInt(), in.readByte() });
                in.skipBytes(3);
            }
            boolean exists = archives.containsKey(name);
            if (!exists) {
                archives.put(name, a);
            }
            out.writeLeInt(exists ? E_EXISTS : 0);
            return true;
        }
        case 110: { // columns
            Archive a = archives.get(in.readString(40));
            out.writeLeInt(a == null ? E_NOTFOUND : 0);
            if (a != null) {
                out.writeLeInt(a.names.size());
                for (int i = 0; i < a.names.size(); i++) {
                    out.writeString(a.names.get(i), 68);
                    out.writeLeInt(a.types.get(i)[0]);
                    out.write(new byte[] { (byte) a.types.get(i)[1], 0, 0, 0 });
                }
            }
            return true;
        }
        case 112: // delete
            out.writeLeInt(archives.remove(in.readString(40)) == null ? E_NOTFOUND : 0);
            return true;
        case 114: // dump
            out.writeLeInt(archives.containsKey(in.readString(256)) ? 0 : E_NOTFOUND);
            return true;
        case 116: { // table info
            Archive a = archives.get(in.readString(40));
            out.writeLeInt(a == null ? E_NOTFOUND : 0);
            if (a != null) {
                out.writeLeLong(a.rows.size());
                out.writeLeLong(a.lastId);
                out.write(new byte[10 * 4]);
            }
            return true;
        }
        }
        return super.call(proc, in, out);
    }
}

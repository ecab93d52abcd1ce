/*
 * Parses one line of an M1 log file into number, ticks, task, date, type and message fields, and
 * keeps the raw line for toString and getCompleteEntry. The constructor stores the line and then
 * splits it once in parseEntry. The getters only return the stored results.
 */
package at.dravovio.sys.common.util;

import java.util.StringTokenizer;

/**
 * One M1LogEntry.
 */
public class M1LogEntry {

    private long entryNumber;

    private String ticks;

    private String task;

    private String date;

    private String type;

    private String message;

    private String complete;

    /**
     * A new M1LogEntry from a line from an M1 logfile!
     */
    public M1LogEntry(String logfileLine) {
        this.complete = logfileLine;
        parseEntry(logfileLine);
    }

    public long getEntryNumber() {
        return entryNumber;
    }

    public String getTicks() {
        return ticks;
    }

    public String getTask() {
        return task;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Fields are tab-joined in the order number, type, ticks, task, date, message, which differs
     * from the order they are parsed in.
     */
    public String getFormattedEntry() {
        StringBuffer buffy = new StringBuffer();
        buffy.append(getEntryNumber());
        buffy.append(" \t");
        buffy.append(getType());
        buffy.append(" \t");
        buffy.append(getTicks());
        buffy.append(" \t");
        buffy.append(getTask());
        buffy.append(" \t");
        buffy.append(getDate());
        buffy.append(" \t");
        buffy.append(getMessage());
        return buffy.toString();
    }

    public String getCompleteEntry() {
        return complete;
    }

    @Override
    public String toString() {
        return complete;
    }

    private void parseEntry(String dwns) {

        boolean ldposintr = false;
        char[] chars = dwns.toCharArray();

        // A line shorter than 25 characters throws here; if position 24 holds '&', the line must
        // also reach 120 characters for the next test.
        if (chars[24] == '&') {
            if (chars[119] != 0 && chars[118] == 0) { // im zweifel wars kein LD!
                ldposintr = true;
            }
        }

        StringTokenizer tokenName = null;
        if (ldposintr == true) {
            // Falls das '&' also 'ld' auf pos 24
            // auftrat, dann siehts so aus!
            tokenName = new StringTokenizer(dwns, ":,&");
        }
        else {
            tokenName = new StringTokenizer(dwns, ":");
        }

        int iCount = 0;

        final int DEFAULT_MAFIA = 6;

        final int POS_IN_TOPF = 5;

        String mafia[] = new String[DEFAULT_MAFIA];

        // StringTokenizer drops empty tokens, so "a::b" yields two tokens; with fewer than six
        // tokens the later fields stay null.
        while (tokenName.hasMoreTokens()) {

            // Example: "#5:100:t1:d:E:x:y" gives seven tokens; the first six fill the slots and
            // the seventh is appended, so the message becomes "x:y".
            if (iCount <= POS_IN_TOPF) {

                // In the '&' layout, the character at position 119 is appended to the third token,
                // which becomes the task.
                if ((ldposintr == true) && (iCount == 2)) {
                    mafia[iCount++] = tokenName.nextToken() + chars[119];
                }

                else {
                    mafia[iCount++] = tokenName.nextToken();
                }
            }

            else {
                // Weitere ':' gehören zur Nachricht, die Teile
                // werden wieder zusammengefügt.
                mafia[POS_IN_TOPF] += ":" + tokenName.nextToken();
            }
        }

        // The leading character, the '#' that M1LogReader requires, is dropped before decoding, so
        // "#5" gives 5; Integer.decode also accepts a 0x prefix.
        this.entryNumber = (Integer.decode(mafia[0].substring(1).trim())).intValue();
        this.ticks = mafia[1].trim();
        this.task = mafia[2];
        this.date = mafia[3];
        this.type = mafia[4];
        this.message = mafia[5];
    }
}

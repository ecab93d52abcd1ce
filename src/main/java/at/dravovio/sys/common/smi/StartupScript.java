/*
 * Splits a startup script string into a list of directories, a console name and a baud rate, all
 * read once in the constructor. Each "cd:" entry runs to the next ";" or to the end of the string.
 * A single "co:" entry holds the console up to ",", and the baud rate follows up to ";" or the
 * end.
 */
package at.dravovio.sys.common.smi;

import java.util.ArrayList;
import java.util.List;

public class StartupScript
{
    private String dir[];
    private String console;
    private String baudrate;

    public StartupScript(String startupScript)
    {
        super();

        this.parseStartupScript(startupScript);
    }

    private void parseStartupScript(String startupScript)
    {
        int pos1  = 0;
        int pos2  = 0;
        // For example, "cd:/a;cd:/b;co:tty0,9600;" yields the directories "/a" and "/b", console
        // "tty0" and baud rate "9600".
        List dirs = new ArrayList();

        /* get directories from startupscript */
        do
        {
            // Each search starts at the previous ";". For "cd:/a;cd:/b;", the first pass finds
            // "cd:" at 0 and ";" at 5. The second pass finds "cd:" at 6 and ";" at 11, and the
            // third pass finds no "cd:", so the loop ends.
            pos1 = startupScript.indexOf("cd:", pos2);
            if (pos1 >= 0)
            {
                pos2 = startupScript.indexOf(";", pos1);
                if (pos2 >= pos1)
                {
                    dirs.add(startupScript.substring(pos1+3, pos2));
                }
                else
                {
                    // A final "cd:" with no ";" takes the rest of the string, including any "co:"
                    // text. Here pos2 is -1, which also ends the loop.
                    dirs.add(startupScript.substring(pos1+3, startupScript.length()));
                }
            }
        } while ((pos1 >= 0) && (pos2 >= pos1));

        /* get console paramters */
        pos1 = startupScript.indexOf("co:");
        if (pos1 >= 0)
        {
            // Without a comma after "co:", console and baudrate both stay null. The same holds
            // when the script has no "co:" at all.
            pos2 = startupScript.indexOf(",", pos1);
            if (pos2 >= 0)
            {
                this.console = startupScript.substring(pos1+3, pos2);
                // The search for ";" starts at the comma. For example, in "co:tty0,9600;" the
                // comma is found at index 7, and the baud rate is the text from index 8 up to the
                // ";".
                pos1 = startupScript.indexOf(";", pos2);
                if (pos1 >= 0)
                {
                    this.baudrate = startupScript.substring(pos2+1, pos1);
                }
                else
                {
                    this.baudrate = startupScript.substring(pos2+1, startupScript.length());
                }
            }
        }

        /* Convert list to array */
        this.dir = (String[])dirs.toArray(new String[0]);
    }

    public String getBaudRate()
    {
        return this.baudrate;
    }

    public String getConsole()
    {
        return this.console;
    }

    /**
     * Returns the internal array itself. The array is empty when the script has no "cd:" entry.
     */
    public String[] getDir()
    {
        return this.dir;
    }
}

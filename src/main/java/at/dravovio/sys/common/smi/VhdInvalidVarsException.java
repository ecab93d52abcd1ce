/*
 * Carries the invalid values as an M1Exception, with or without a message. The Vector is stored as
 * given, and getInvalidValues returns that same reference.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.util.M1Exception;

import java.util.Vector;

public class VhdInvalidVarsException extends M1Exception
{
    private Vector values;

    public VhdInvalidVarsException(Vector values)
    {
        super();
        this.values = values;
    }

    public VhdInvalidVarsException(String msg, Vector values)
    {
        super(msg);
        this.values = values;
    }

    public Vector getInvalidValues()
    {
        return this.values;
    }
}

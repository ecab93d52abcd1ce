package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Requests the event entries from firstIdx to lastIdx for RPC 106.
 */
public class EhdGetListCall extends RpcCall {

    /** Fehlerumgebung */
    long errorType = 0;
    /** Erster Index */
    long firstIdx = 0;
    /** Letzter Index */
    long lastIdx = 0;

    /**
     * Konstruktor mit Umgebungsvariablen
     * @param errorType Fehlerumgebung
     * @param firstIdx Erster Index
     * @param lastIdx Letzter Index
     */
    public EhdGetListCall ( long errorType, long firstIdx, long lastIdx)
    {
        super(106);
        this.errorType = errorType;
        this.firstIdx = firstIdx;
        this.lastIdx = lastIdx;
    }

    /**
     * Liefert erster Index
     * @return Erster Index
     */
    public long getFirstIdx() {
        return firstIdx;
    }

    /**
     * Liefert letzter Index
     * @return Letzter Index
     */
    public long getLastIdx() {
        return lastIdx;
    }

    public void writeTo(LeOutputStream out)
        throws java.io.IOException
    {
        // All three values are cut to 32 bits; no check is made that firstIdx is at most lastIdx.
        out.writeLeInt((int)errorType); //EHDGetListCall.errorType
        out.writeLeInt((int)firstIdx); //EHDGetListCall.firstIdx
        out.writeLeInt((int)lastIdx); //EHDGetListCall.lastIdx
    }
}

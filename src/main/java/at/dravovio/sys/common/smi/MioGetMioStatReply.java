package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/** A reply for a MIO_PROC_GETMIOSTAT call. */
public class MioGetMioStatReply extends RpcReply {
	
	private int busCheckCalls;
	private int badBusChecks;
	private int badRetainChecks;
	private int badShadowChecks;
	private int aliveCheckCalls;
	private int badAliveChecks;
	private int writeRetries;
	private int writeFails;
	private int plausibilityFails;
	private int readFails;
	private int events;
	private int unknownEvents;
	private int errors;
    private int unknownErrors;   
    
	/**
	 * Constructs a MioGetMioStatReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public MioGetMioStatReply(LeInputStream istream) throws IOException {
		super(istream);
	}

	/**
	 * Returns the number of alive check calls.
	 *
	 * @return the number of alive checks from 0...max_int.
	 */
	public int getAliveCheckCalls() { return aliveCheckCalls; }
    
	/**
	 * Returns the number of failed alive check calls.
	 *
	 * @return the number of failed alive checks from 0...max_int.
	 */
    public int getBadAliveChecks() { return badAliveChecks; }
    
	/**
	 * Returns the number of failed bus check calls.
	 *
	 * @return the number of failed bus checks from 0...max_int.
	 */
    public int getBadBusChecks() { return badBusChecks; }
    
	/**
	 * Returns the number of failed read backs.
	 *
	 * @return the number of failed read backs from 0...max_int.
	 */
    public int getBadRetainChecks() { return badRetainChecks; }
    
	/**
	 * Returns the number of failed shadow checks.
	 *
	 * @return the number of shadow check failures from 0...max_int.
	 */
    public int getBadShadowChecks() { return badShadowChecks; }
    
	/**
	 * Returns the number of bus check calls.
	 *
	 * @return the number of bus checks from 0...max_int.
	 */
    public int getBusCheckCalls() { return busCheckCalls; }
    
	/**
	 * Returns the number of MIO errors.
	 *
	 * @return the number of errors from 0...max_int.
	 */
    public int getErrors() { return errors; }
    
	/**
	 * Returns the number of events.
	 *
	 * @return the number of events from 0...max_int.
	 */
    public int getEvents() { return events; }
    
	/**
	 * Returns the number of plausability failures.
	 * 
	 * @return the number of plausability failures from 0...max_int.
	 */
    public int getPlausibilityFails() { return plausibilityFails; }
    
    /**
     * Returns the number of failed read backs.
     *
     * @return the number of failed read backs from 0...max_int.
     */
    public int getReadFails() { return readFails; }
    
    /**
     * Returns the number of unknown error messages
     *
     * @return the number of unknown MIO errors.
     */
    public int getUnknownErrors() { return unknownErrors; }
    
    /**
     * Returns the number of unknown events.
     *
     * @return the number of unknown MIO events.
     */
    public int getUnknownEvents() { return unknownEvents; }
    
    /**
     * Returns the number of write failures.
     *
     * @return the number of write failures from 0...max_int.
     */
    public int getWriteFails() { return writeFails; }
    
    /**
     * Returns the number of write retries.
     *
     * @return the number of write reties from 0...max_int.
     */
    public int getWriteRetries() { return writeRetries; }
    
	/**
	 * The fourteen counters are read in the server's record order; swapping two reads silently
	 * swaps their values.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		busCheckCalls = istream.readLeInt();
		badBusChecks = istream.readLeInt();
		badRetainChecks = istream.readLeInt();
		badShadowChecks = istream.readLeInt();
		aliveCheckCalls = istream.readLeInt();
        badAliveChecks = istream.readLeInt();
		writeRetries = istream.readLeInt();
		writeFails = istream.readLeInt();
		plausibilityFails = istream.readLeInt();
		readFails = istream.readLeInt();
		events = istream.readLeInt();
		unknownEvents = istream.readLeInt();
		errors = istream.readLeInt();
        unknownErrors = istream.readLeInt();
		// skip reserved fields
		for (int i=0; i<6; i++) {
			istream.readLeInt();
		}
	}
}

package at.dravovio.sys.m1.util;

/**
 * Class which represents the details of an exception of the IO subsystem.
 */
public class MioError {
	
    /**
	 * Number of the channel which caused the exception or "0".
	 */
	private int chanNmb;
	
	/**
	 * Number of the card device which caused the exception.
	 */
	private int cardNmb;
	
	/**
	 * Error number of the exception.
	 */
	private int error;
	
	/**
	 * Contructor.
	 */
	public MioError(int chanNmb,int cardNmb,int error) {
		// The first argument is stored as the channel number, the second as the card number.
		this.chanNmb=chanNmb;
		this.cardNmb=cardNmb;
		this.error=error;
	}
	
	/**
	 * Get number of the channel which caused the exception or "0".
	 */
	public int getChanNmb(){
		return chanNmb;	
	}
	
	/**
	 * Get number of the card device which caused the exception.
	 */
	public int getCardNmb(){
		return cardNmb;	
	}
	
	/**
	 * Get error number of the exception.
	 */
	public int getError(){
		// Negative values come from the failed native session calls in MioCard.
		return error;
	}
}

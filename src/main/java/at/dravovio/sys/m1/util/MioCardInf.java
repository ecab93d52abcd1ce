package at.dravovio.sys.m1.util;

/**
 * Class which represents some informations about a Mio module of the process
 * image.
 */
public class MioCardInf extends MioChanInf {
	
	/**
     * Physical card number.
     */
    private int cardNumber;
    
    
    /**
     * Card type - bitrange.
     */
    private int type;
    
    /**
     * Physical card variant - bitrange.
     */
    private int variant;
    
    /**
     * Maximum possible channels.
     */
    private int maxChan;
    
    
    /**
	 * Card number of io card.
	 */
	public int getCardNumber(){
		// The fields below are set only by native code, because the class has no setters.
		return cardNumber;	
	}
	
	/**
	 * Card type - bitrange.
	 */
	public int getType(){
		return type;
	}
	
	/**
	 * Physical card variant - bitrange.
	 */
	public int getVariant(){
		return variant;
	}

    /**
     * Maximum possible channels.
     */
	public int getMaximumChannels(){
		return maxChan;
	}
}

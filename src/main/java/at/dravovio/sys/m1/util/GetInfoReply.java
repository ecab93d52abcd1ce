package at.dravovio.sys.m1.util;

import at.dravovio.sys.common.net.LeOutputStream;
import org.apache.log4j.Category;
import at.dravovio.sys.m1.app.SmiReply;

import java.io.IOException;

/**
 * The command GET_INFO  to the SMI gets an object of this class
 * as result.
 * 
 */
public class GetInfoReply extends SmiReply {
    
    /**
     * Our logger.
     */
    private static final Category logger
    = Category.getInstance(GetInfoReply.class);
    
    
    private String name;
    private String desc;
    private int versType;
    private int[] versCode;
    private int state;
    private int debugMode;
    
    /**
     * Default constructor.
     * @param code          The reply code.
     */
    public GetInfoReply (int code) {
    	super(code);
    }
    
    /**
     * Writes the reply to the given little endian stream.
     */
    public void writeTo(LeOutputStream out) {
        // The base reply header is written first so the fields below follow it in a fixed order.
        super.writeTo(out);
        try {
            // name is written to a 12-byte field and desc to an 80-byte field, so the layout has
            // fixed offsets.
            out.writeString(name,12);
            out.writeString(desc,80);
            out.writeLeInt(versType);
            // versCode must have at least three elements, and every setter must be called before
            // writeTo, because each field is read unconditionally.
            out.writeLeInt(versCode[0]);
            out.writeLeInt(versCode[1]);
            out.writeLeInt(versCode[2]);
            out.writeLeInt(state);
            out.writeLeInt(debugMode);
        } catch(IOException e) {
            // Write errors are logged but not rethrown, so the caller cannot tell whether the
            // reply was written completely.
            logger.error("SmiReply.writeTo: IOException occured !");
        }
    }
    
    /**
     * Set name of application.
     */
    public void setName(String name) {
    	this.name = name;
    }
    
    /**
     * Set description of application.
     */
    public void setDesc(String desc) {
    	this.desc = desc;
    }
    
    /**
     * Set type of version code.
     */
    public void setVersType(int versType) {
    	this.versType = versType;
    }
    
    /**
     * Set version code of application.
     */
    public void setVersCode(int[] versCode) {
    	// Stores the caller's array itself, so later changes to that array show up in the reply.
    	this.versCode = versCode;
    }
    
    /**
     * Set state of controller.
     */
    public void setState(int state) {
    	this.state = state;
    }
    
    /**
     * Set debug mode.
     */
    public void setDebugMode(int debugMode) {
    	this.debugMode = debugMode;
    }

}

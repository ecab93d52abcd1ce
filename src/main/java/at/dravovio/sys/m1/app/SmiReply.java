/*
 * Holds a return code, 0 by default, and writes it into a reply stream.
 */
package at.dravovio.sys.m1.app;

import at.dravovio.sys.common.net.LeOutputStream;
import org.apache.log4j.Category;

import java.io.IOException;

public class SmiReply {
    private static final Category logger = Category.getInstance(SmiReply.class);

    protected int retCode = 0;

    public SmiReply() {
    }
    
    public SmiReply(int retCode) {
        this.retCode = retCode;
    }

    public void writeTo(LeOutputStream outStream) {
        try {
            // A return code of -1 writes nothing, and a write failure is only logged, so callers
            // never see an IOException.
            if (retCode != -1) {
                outStream.writeLeInt(retCode);
            }
        } catch (IOException e) {
            logger.error("SmiReply.writeTo: IOException occured !");
        }
    }    

    public int getRetCode() {
        return retCode;
    }
    
}

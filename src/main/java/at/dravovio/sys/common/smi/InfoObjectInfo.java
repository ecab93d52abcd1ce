/*
 * Holds one loaded object's record: a name, a module id, format and group codes, and the physical
 * addresses and sizes of its text, data and bss sections. readFrom fills every field from the
 * stream, the getters return them unchanged, and toString gives a short label.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class InfoObjectInfo {
    private String name;
    private int moduleId;
    private int format;
    private int group;
    
    private int textAddr;
    private int dataAddr;
    private int bssAddr;
    
    private int textSize;
    private int dataSize;
    private int bssSize;

    public InfoObjectInfo() {
        super();
    }
    
    /**
     * Consumes the 16-length name, nine four-byte ints (36 bytes) and 12 reserved bytes. This
     * leaves the stream at the start of the next record when InfoGetObjectInfoListReply reads
     * several in a row.
     */
    public void readFrom(LeInputStream in) throws IOException {
        name = in.readString(16);
        moduleId = in.readLeInt();
        format = in.readLeInt();	// 	object format 
        group = in.readLeInt();		//	AMS_DOWNLOAD_GRP_... group 
        textAddr = in.readLeInt();	// text physical address 
        dataAddr = in.readLeInt();	// data physical address 
        bssAddr = in.readLeInt();	// bss physical address 
        textSize = in.readLeInt();	// text size 
        dataSize = in.readLeInt();	// data size 
        bssSize = in.readLeInt(); 	// bss size 
        in.skipBytes(12);			//dwReserved[3]
   }

    public String getName() {
        return name;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getFormat() {
        return format;
    }

    public int getGroup() {
        return group;
    }

    public int getTextAddr() {
        return textAddr;
    }

    public int getDataAddr() {
        return dataAddr;
    }

    public int getBssAddr() {
        return bssAddr;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getDataSize() {
        return dataSize;
    }
    
    public int getBssSize() {
        return bssSize;
    }

    /**
     * Prints the name followed by the module id in parentheses: a name of boot with id 5 prints as
     * boot (5). Before readFrom it prints null (0).
     */
    public String toString() {
        return name + " (" + moduleId +")";
    }

}

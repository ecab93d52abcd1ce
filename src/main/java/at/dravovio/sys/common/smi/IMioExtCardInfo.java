/*
 * Declares read-only access to the description of an extension card: identity and version,
 * placement by card, station and slot number, driver, mode and state, supply currents and power,
 * production data, neighbouring slot counts and four check flags. Only getters are declared, so
 * each implementation decides where the values come from and when they are filled.
 */
package at.dravovio.sys.common.smi;

import java.util.Calendar;

public interface IMioExtCardInfo {

    public int getVersion();

    public int getType();

    public String getName();

    public String getInfo();

    public int getAttribute();

    public int getSettings();

    public int getCardNumber();

    public int getStationNumber();

    public int getMaximumChannels();

    public int getDrvVersion();

    public String getDriverName();

    public int getSlotNumber();

    public int getMode();

    public int getCategory();

    public int getState();

    public int getFlags();

    public int getVariant();

    public int getCurrentM15V();

    public int getCurrentP15V();

    public int getCurrent5V();

    public int getPower();

    public int getModVerType();

    public String getProdNumber();

    /**
     * Production time is handed out as a Calendar, not as a raw number.
     */
    public Calendar getProdTime();

    public int getPreSlots();

    public int getPostSlots();
    
    /**
     * Unlike the other numeric getters, the assembly code is a short.
     */
    public short getAssemblyCode();
    
    
    public boolean getBusCheck();
    public boolean getAliveCheck();
    public boolean getRedundantRead();
    public boolean getWriteVerify();


}

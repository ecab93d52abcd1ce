package at.dravovio.sys.common.mconfig;

import at.dravovio.sys.common.smi.InfoCpuInfoReply;

public class CpuTypeInfo {

    
   	/**
   	 * Values 0..7 must stay distinct; CpuTag switches on them.
   	 */
   	public static final int CPU_TYPE_MH = 7;
   	
    /**
     * Defines constant for CT Cpu
     */
    public static final int CPU_TYPE_CT = 6;

    /**
     * Defines constant for MX Cpu
     */
    public static final int CPU_TYPE_MX = 5;

    /**
     * Defines constant for WT cpu
     */
    public static final int CPU_TYPE_WT = 4;

    /**
     * Defines constant for MPC cpu
     */
    public static final int CPU_TYPE_MPC = 3;

    /**
     * Defines constant for MP cpu
     */
    public static final int CPU_TYPE_MP = 2;

    /**
     * Defines constant for M386 cpu
     */
    public static final int CPU_TYPE_M386 = 1;
    
    /**
     * Same value as CPU_NO_ID, so a CPU_TYPE_NONE type counts as "no type" in CpuTag checks.
     */
    public static final int CPU_TYPE_NONE = -1;

    public static final int CPU_NO_ID = -1;

    /**
     * Defines constant that is used to specifiy all cpus
     */
    public static final int CPU_TYPE_ALL = 0;

    long startDRamAddress;

    long startNRamAddress;

    long sizeDRam;

    long sizeNRam;

    int cpuType;

    int processorNumber;

    String cpuTypeAsString;

    public CpuTypeInfo(InfoCpuInfoReply info) {

        // Processor number is narrowed to int.
        processorNumber = (int) info.getProccessorNumber();
        cpuType = getCpuType(info);
        sizeDRam = info.getSizeDRam();
        sizeNRam = info.getSizeNVRam();
        startDRamAddress = info.getStartAddressOfDRam();
        startNRamAddress = info.getStartAddressOfNVRam();
        cpuTypeAsString = info.getCpuTypeAsString();
    }

    /**
     * Memory fields stay zero and the type string stays null with this constructor.
     */
    public CpuTypeInfo(int processorNumber, int cpuType) {

        this.processorNumber = processorNumber;
        this.cpuType = cpuType;
    }

    public int getProcessorNumber() {

        return processorNumber;
    }

    public int getCpuType() {

        return cpuType;
    }

    public long getStartDRamAddress() {

        return startDRamAddress;
    }

    public long getStartNVRamAddress() {

        return startNRamAddress;
    }

    public long getSizeDRam() {

        return sizeDRam;
    }

    public long getSizeNVRam() {

        return sizeNRam;
    }

    public String getCpuTypeAsString() {

        return cpuTypeAsString;
    }

    /**
     * Die Nummer, welche den CPU-Typ beschreibt, muss auf den CPU-Typ gemappt
     * werden, damit die anderen Klassen in diesem Package nicht an die
     * Implementierung der CPU-Typen gebunden sind.
     */
    public static int getCpuType(int typeAsNumber) {

        // the cpu-types for the mconfig library differ from
        // the cpu-types reported in an InfoCpuInfoReply
        int resultingType = -1;

        // Maps the type numbers reported by the target to this package's CPU_TYPE constants so the
        // other classes are not bound to them; several numbers map to the same type.
        switch (typeAsNumber) {

            case 16:
            case 17:
            case 29:

                resultingType = CPU_TYPE_M386;

                break;

            case 1:

                resultingType = CPU_TYPE_MP;

                break;

            case 49:

                resultingType = CPU_TYPE_MPC;

                break;

            case 48:
            case 59:

                resultingType = CPU_TYPE_CT;
                break;

            case 50:

                resultingType = CPU_TYPE_MX;
                break;

            case 46:
            case 51:
            case 58:

                resultingType = CPU_TYPE_WT;

                break;
                
            case 82:
                resultingType = CPU_TYPE_MH;
                break;
                
            // Unlisted numbers give CPU_TYPE_NONE, which createCpuTagFromType turns into null.
            default:
            	resultingType = CPU_TYPE_NONE;
           
        }

        return resultingType;
    }

    public static int getCpuType(InfoCpuInfoReply info) {

        int cpuType = (int) info.getCpuType();

        return getCpuType(cpuType);
    }
}

package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.InfoCardInfo;
import at.dravovio.sys.common.smi.MioDoCmdReply;
import at.dravovio.sys.common.smi.MioGetBPInfoReply;
import at.dravovio.sys.common.smi.MioGetCardModeReply;
import at.dravovio.sys.common.smi.MioGetChannelModeReply;
import at.dravovio.sys.common.smi.MioGetDriverIdReply;
import at.dravovio.sys.common.smi.MioGetErrorReply;
import at.dravovio.sys.common.smi.MioGetExtCardInfoReply;
import at.dravovio.sys.common.smi.MioGetMioStatReply;
import at.dravovio.sys.common.smi.MioGetSelectReply;
import at.dravovio.sys.common.smi.MioGetStationListReply;
import at.dravovio.sys.common.smi.MioGetValueReply;
import at.dravovio.sys.common.smi.MioProgressReply;
import at.dravovio.sys.common.smi.RpcReply;

import java.io.IOException;
import java.util.Vector;

/**
 * MioModule Common part (for remote and local implementation).
 */
public interface MioModule extends SwModule
{
  /**
   * This is the upper bound on card numbers accepted in driver calls.
   */
  public static final int MIO_MAXCARDNB     = 32000;  /* Max. card nb for driver calls */
                                              
  // flags for software update (filename without ext = cardName, .bios, .hw, .ufw, .nsa0, .gdb)
  public static final int MIO_UFW_XREPLY    = 0x0001; /* external reply (PLC or SiIO - no timeout */
  /**
   * The update flags are separate bits, so they can be ORed together or passed as 0 when none
   * apply.
   */
  public static final int MIO_UFW_DOWNGRADE = 0x0002; /* Downgrade software if possible */
  public static final int MIO_UFW_TASKMODE  = 0x0004; /* init after MIO_UFW_NSA0 or other taskok commands */


  // string sizes ******************************
  public static final int MIO_PRODNBLEN     = 10;                 // Max. len of module production nb
  /**
   * The _A sizes round the buffer lengths up to a multiple of 4: 10 + 2 = 12, 20 + 4 = 24, 199 + 1
   * = 200. Changing a base length without its _A partner would break that alignment.
   */
  public static final int MIO_PRODNBLEN_A   = MIO_PRODNBLEN + 2;  // Max. len of module production nb + alignment
  public static final int MIO_CNAMELEN      = 20;                 // Max. len of channel name
  public static final int MIO_CNAMELEN_A    = MIO_CNAMELEN + 4;   // Max. len of channel name + alignment
  public static final int MIO_INFOLEN       = 199;                // Max. len of module info
  public static final int MIO_INFOLEN_A     = MIO_INFOLEN + 1;    // Max. len of module info + alignment

  // cardTypes (for admin/config only)
  public static final int MIO_T_MP213       = 1;        // MP21x, MP22x
  /**
   * This has the same value as MIO_T_MP213, so the type code alone cannot tell these names apart.
   */
  public static final int MIO_T_MP2XX       = 1;        // MP21x, MP22x
  public static final int MIO_T_DI216       = 2;        // DI216 cf+new dual-port
  public static final int MIO_T_DO216       = 3;        // DO216 cf+new dual-port
  public static final int MIO_T_DI232       = 4;        // DI232
  public static final int MIO_T_DO232       = 5;        // DO232
  public static final int MIO_T_AI204       = 6;        // AI204
  public static final int MIO_T_AO202       = 7;        // AO202
  public static final int MIO_T_ISI202      = 8;        // ISI202
  public static final int MIO_T_AIO288      = 9;        // AIO288
  public static final int MIO_T_FBM201      = 10;       // FBM201
  public static final int MIO_T_FBS202      = 11;       // FBS202
  public static final int MIO_T_CM202       = 12;       // CM202/indax
  public static final int MIO_T_BEM201      = 13;       // BEM201
  public static final int MIO_T_BES202      = 14;       // BES202
  public static final int MIO_T_ACR222      = 15;       // ACR222 (out controller)
  public static final int MIO_T_ME203       = 16;       // ME203 (modular expansion) (MPE)
  public static final int MIO_T_CS200       = 17;       // CS200 (compact starter)
  public static final int MIO_T_RS204       = 18;       // RS204 (relay card)
  public static final int MIO_T_DMS202      = 19;       // DMS202 (Input Modul)
  public static final int MIO_T_NT250       = 20;       // NT250 (node teacher SiIO) (also as CPU: PA250,317...)
  public static final int MIO_T_DIO216      = 21;       // DIO216 cf+new dual-port
  public static final int MIO_T_DI212       = 24;       // DI212
  public static final int MIO_T_DIO264_C    = 25;       // DIO264-C
  public static final int MIO_T_BS2XX      = 26;       // B&R 2005 Interface
  public static final int MIO_T_FM21X      = 27;       // Faulhaber 2005 interface
  public static final int MIO_T_FS21X      = 28;       // Faulhaber 2005 interface
  public static final int MIO_T_ES200       = 29;       // ES200 (input for inverters)
  public static final int MIO_T_DPM200      = 30;       // DPM200 (Speed controll for drive axes)
  public static final int MIO_T_CNT204      = 31;       // CNT204 (4 time differential input for 5 & 24V) (Vavicon)
  public static final int MIO_T_PTAI216     = 32;       // PTAI21 (16 time input for PT100 and 3 ... 10 V)
  public static final int MIO_T_PWM202      = 33;       // PWM202 (8 time output 0..10V)
  public static final int MIO_T_TCO216_C    = 34;       // TCO216-C (over tempereature control card)
  public static final int MIO_T_AO208       = 35;       // AO208 (output module with 0...10V / +-10V / 4...20mA)
  public static final int MIO_T_DIO280      = 36;       // DIO28 cf+new dual-port (was DIO232, but not compatible with the old DIO232)
  /**
   * This shares the value 36 with MIO_T_DIO280. Both names identify the same card type code.
   */
  public static final int MIO_T_DIO2XX      = 36;       // dual port for any (256 port) digital card
  public static final int MIO_T_TTL264      = 37;       // TTL264 (digital differential signals 5 / 24 V)
  public static final int MIO_T_SEM201      = 38;       // SEM201 (safety module)
  public static final int MIO_T_IOP201      = 39;       // IOP201 (IO-Power card - supply module with diagnostic)
  public static final int MIO_T_BSI200      = 40;       // BSI200 (B&R 2005 interface)
  public static final int MIO_T_MTS200      = 41;       // MTS201 (Module Termination Slice (FBUS - SiIO) for K-Bus)
  public static final int MIO_T_PCFS212     = 42;       // PCF2120 (Plastic Optical Fiber High Speed Serial Communication Port Module)
  public static final int MIO_T_DNM201      = 43;       // CAN-Interface for l8xx
  public static final int MIO_T_AI20XSI     = 44;       // AI20XSI (SiemensBus K-Bus)
  public static final int MIO_T_AO20XSI     = 45;       // AO20XSI (SiemensBus K-Bus)
  public static final int MIO_T_WT305E      = 46;       // WT305E
  public static final int MIO_T_EM203       = 47;       // EM203 Versatile Expansion Module 
  public static final int MIO_T_CT3XX       = 48;       // "Gleichlaufregler" Controller for MX-Modules
  public static final int MIO_T_MPC2XX      = 49;       // MPC Peripheral Controler
  public static final int MIO_T_MX2XX       = 50;       // MX Module
  public static final int MIO_T_WT3XX       = 51;       // Weight Interface (MPE)
  public static final int MIO_T_PCM201      = 52;       // PCMCIA-Express
  public static final int MIO_T_DIO232      = 53;       // DIO232
  public static final int MIO_T_BET200      = 54;       // BET200 (B&R 2005 Interface)
  public static final int MIO_T_PN201       = 55;       // PROFINET IRT
  public static final int MIO_T_NT255       = 56;       // NT255-CAN NT250 for DS301
  public static final int MIO_T_MBM201      = 57;       // Module Bus Master MBM201
  public static final int MIO_T_WT2XX       = 58;       // Weight Interface (without MPE)
  public static final int MIO_T_CT2XX       = 59;       // Controller (Gleichlauf without MPE)
  public static final int MIO_T_DA3284C     = 60;       // Differential AD3284C
  public static final int MIO_T_AIC212      = 61;       // analog Input Card for Current/Voltage Measurement
  public static final int MIO_T_CAN         = 62;       // CAN-Propertys (MPCgen2)
  public static final int MIO_T_ECAT201     = 63;       // EtherCat
  public static final int MIO_T_TI214       = 64;       // TI214 (Temperature Measurement)
  public static final int MIO_T_PN23        = 66;       // Profinet 3-Port Switch
  public static final int MIO_T_SLC284      = 68;       // SLC284
  public static final int MIO_T_SDI208      = 69;       // SDI208 + SDO204, isolated Digital I/O (SSI)
  /**
   * SDI208 and SDO204 have the same description but different codes, 69 and 70.
   */
  public static final int MIO_T_SDO204      = 70;       // SDI208 + SDO204, isolated Digital I/O (SSI)
  public static final int MIO_T_DOR2XX      = 78;       // DOR2XX - 16 Relays, bistable or monostable
  public static final int MIO_T_DMW200      = 79;       // DMW200 - TTL input, Watchdog, sync
  public static final int MIO_T_SERCOS      = 80;       // BuS SERCOS-II Expansion-Module for MX-Modul
  public static final int MIO_T_AP211       = 81;       // Analog-In-Out-Precision AP202 / Analog-Out AP201
  public static final int MIO_T_MH2XX       = 82;       // Measurement Hardware

  // module varies for MP213
  public static final int MIO_V_MP213       = 0;
  /**
   * Variant numbers are only meaningful together with the card type. The same small values are
   * reused by ME203, WT305, MPC, MX and other types.
   */
  public static final int MIO_V_MP226       = 1;
  public static final int MIO_V_MP236       = 2;
  public static final int MIO_V_MP240       = 3;
  /**
   * Each variant here equals its base variant + 32 (0x20). For example, MP213 is 0 and MP213EW is
   * 32; MP226 is 1 and MP226EW is 33.
   */
  public static final int MIO_V_MP213EW     = 32;
  public static final int MIO_V_MP226EW     = 33;

  //module variants for ME203
  public static final int MIO_V_ME203       = 0;
  public static final int MIO_V_ME203N      = 1;
  public static final int MIO_V_ME203C      = 2;
  public static final int MIO_V_ME203CN     = 3;
  public static final int MIO_V_ME203E      = 4;
  public static final int MIO_V_ME203EN     = 5;
  /**
   * 0x23 is ME203CN (3) + 0x20, which matches the +32 pattern used by the other CW variants.
   */
  public static final int MIO_V_ME203CNW    = 0x23;

  // module variants for WT305
  public static final int MIO_V_WT305       = 0;
  public static final int MIO_V_WT306       = 1;
  public static final int MIO_V_WT310       = 2;
  public static final int MIO_V_WT312       = 3;
  public static final int MIO_V_WT315       = 4;
  /**
   * The controller variants reuse the WT305 numbers one to one, so a CT value and a WT value with
   * the same number are indistinguishable.
   */
  public static final int MIO_V_CT305       = 0;     // Controller aliases
  public static final int MIO_V_CT306       = 1;
  public static final int MIO_V_CT310       = 2;
  public static final int MIO_V_CT312       = 3;
  public static final int MIO_V_CT315       = 4;

  public static final int MIO_V_MPC240      = 0;
  public static final int MIO_V_MPC265      = 1;
  public static final int MIO_V_MPC270      = 2;
  public static final int MIO_V_MPC293      = 3;

  /**
   * The CW variants are the base variant + 32. For example, MPC240 is 0 and MPC240CW is 32; MPC270
   * is 2 and MPC270CW is 34.
   */
  public static final int MIO_V_MPC240CW    = 32;
  public static final int MIO_V_MPC265CW    = 33;
  public static final int MIO_V_MPC270CW    = 34;

  public static final int MIO_V_MX213       = 0;
  public static final int MIO_V_MX213N      = 1;
  /**
   * The same +32 rule applies here: MX213N is 1 and MX213NCW is 33; MX207 is 2 and MX207CW is 34.
   */
  public static final int MIO_V_MX213CW     = 32;
  public static final int MIO_V_MX213NCW    = 33;
  public static final int MIO_V_MX207       = 2;
  public static final int MIO_V_MX207N      = 3;
  public static final int MIO_V_MX207CW     = 34;
  public static final int MIO_V_MX207NCW    = 35;

  public static final int MIO_V_ISI222      = 0x81;

  // Extreme versions
  public static final int MIO_V_MPE240      = 0x10;
  public static final int MIO_V_MPE265      = 0x11;
  public static final int MIO_V_MPE270      = 0x12;

  public static final int MIO_V_WT305V     = 0x7;  // US version of WT305
  /**
   * This is defined through MIO_V_WT305V, so it always tracks that value.
   */
  public static final int MIO_V_CT305V     = MIO_V_WT305V;  // Controller aliases

  public static final int MIO_V_MX220       = 0x4;
  public static final int MIO_V_MX220N      = 0x5;
  /**
   * MX220 is 0x4, so MX220CW is 0x4 + 0x20 = 0x24, following the same CW offset.
   */
  public static final int MIO_V_MX220CW     = 0x24;
  public static final int MIO_V_MX220NCW    = 0x25;


  // Error codes
  public static final int MIO_ER_OK          =  0;  // No error
  /**
   * Every failure code is negative and MIO_ER_OK is 0, so result < 0 is a failure test that covers
   * all of these codes.
   */
  public static final int MIO_ER_FAIL        = -1;  /* Module failed */
  public static final int MIO_ER_BADCHAN     = -2;  /* Bad channel number */
  public static final int MIO_ER_BADMODE     = -3;  /* Bad mode for this channel */
  public static final int MIO_ER_BUSY        = -4;  /* Channel or device is busy */
  public static final int MIO_ER_BADTEST     = -5;  /* Module or channel selftest failed */
  public static final int MIO_ER_BADCMD      = -6;  /* Bad command */
  public static final int MIO_ER_BADIDREG    = -7;  /* IdRegister corrupted */
  public static final int MIO_ER_BADCONF     = -8;  /* Configuration failed */
  public static final int MIO_ER_BADPARAM    = -9;  /* Bad command parameter */
  public static final int MIO_ER_TIMEOUT     = -10; /* Time out and nothing happend */
  public static final int MIO_ER_BADFUNC     = -11; /* Function not implemented */
  public static final int MIO_ER_BADWRITE    = -12; /* Error writing to FLASH */
  public static final int MIO_ER_NOWRITE     = -13; /* Write protected FLASH */
  public static final int MIO_ER_BADCALIB    = -14; /* bad calibration values */
  public static final int MIO_ER_BADPLAUS    = -15; /* output plausibility error */
  public static final int MIO_ER_BADREAD     = -16; /* FLASH read error */
  public static final int MIO_ER_REBOOT      = -17; /* May only be used after reboot */
  public static final int MIO_ER_DISABLED    = -18; /* Value or driver is disabled */
  public static final int MIO_ER_WRONGSTATE  = -19; /* Wrong power state or module */
  public static final int MIO_ER_BADCARD     = -20; /* Card failed or removed */
  public static final int MIO_ER_BUSFAIL     = -21; /* Card-bus failed */


  //////////////////////////////////////////////////////////////////////
  //Module Channel Categories
  //////////////////////////////////////////////////////////////////////

  //Digital Input Category, the code makes it possible to avoid
  //conditions, which are valid only if both operands are non 0
  public static final int MIO_CATEG_DI          = 0x000001;

  //Digital Output Category
  public static final int MIO_CATEG_DO          = 0x000002;

  //Analog Input Category
  public static final int MIO_CATEG_AI          = 0x000004;

  //Analog Output Category
  public static final int MIO_CATEG_AO          = 0x000008;

  //Incremental encoders
  public static final int MIO_CATEG_INC         = 0x000010;

  //synchronous serial interface (SSI) encoders
  public static final int MIO_CATEG_SSI         = 0x000020;

  // Drive specific channels
  public static final int MIO_CATEG_DRIVE       = 0x000040;

  // Other interface
  public static final int MIO_CATEG_INTERFACE   = 0x000080;

  // Counter Categories
  public static final int MIO_CATEG_COUNT       = 0x000100;
  /**
   * The category values are single bits, so one int can carry a combination of categories.
   * getChannelNames(cardIx, types) accepts exactly such an ORed mask.
   */
  public static final int MIO_CATEG_TRIGG       = 0x000200;
  public static final int MIO_CATEG_PWM         = 0x000400;
  public static final int MIO_CATEG_FREQ        = 0x000800;

  public static final int MIO_CATEG_STAT        = 0x001000;

  // Control voltage signals
  public static final int MIO_CATEG_CNTRL       = 0x002000;

  // Controls a bus-system (profi-bus, field-bus, SERCOS etc.)
  public static final int MIO_CATEG_SERCOS      = 0x004000;
  
  // for objects where only CYCLE_TIME above X or such objects with mode IN (X)
  public static final int MIO_CATEG_TIME        = 0x008000;

  // Used objects -> change rights or others changes the function or other mode or...
  public static final int MIO_CATEG_DIFF        = 0x010000;
  
  // categories for fast channel groups view
  public static final int MIO_CATEG_VELOCITY    = 0x020000; // Used for example as velocity object

  // categories for fast channel groups view
  public static final int MIO_CATEG_BES         = 0x4000000;  // Bus Encryption System
  /**
   * The bits from 0x040000 through 0x2000000 are not used by any category here; the
   * fieldbus-related categories start at 0x4000000.
   */
  public static final int MIO_CATEG_BEM         = 0x8000000;  // Bus Encryption Module
  public static final int MIO_CATEG_CPU         = 0x10000000; // CPU is real driver or virtual (PA250,317...)
  public static final int MIO_CATEG_FBS         = 0x20000000; // Feldbus Slave (SPI Slave)
  public static final int MIO_CATEG_FBM         = 0x40000000; // Feldbus Master (SPI Master)
  /**
   * 0x80000000 is Integer.MIN_VALUE, so this constant is negative in Java. Test it with (categ &
   * MIO_CATEG_FB) != 0, never with > 0. It is its own bit, not FBS | FBM, which would be
   * 0x60000000.
   */
  public static final int MIO_CATEG_FB          = 0x80000000; // FBS + FBM

  /**
   * The channel flags are single bits that are meant to be combined. Bits 0x20 through 0x200 are
   * not defined here.
   */
  public static final int MIO_FLG_READ            = 0x00000001;  /* MioRead enabled */
  public static final int MIO_FLG_WRITE           = 0x00000002;  /* Write operation is fine */
  /**
   * This is MIO_FLG_READ | MIO_FLG_WRITE (0x1 | 0x2 = 0x3), so a check against it needs both bits
   * set.
   */
  public static final int MIO_FLG_RW              = 0x00000003;  /* ModRW over S_Net mode check */
  public static final int MIO_FLG_ERROR           = 0x00000004;  /* Card with error */
  public static final int MIO_FLG_EVENT           = 0x00000008;  /* Event available for Card or channel (limit)*/
  public static final int MIO_FLG_SELECT          = 0x00000010;  /* Channel is selected */
  public static final int MIO_FLG_BADIO           = 0x00000400;  /* IO corrupted or not connected (SPI) */
  public static final int MIO_FLG_FNLED           = 0x00000800;  /* Module LED update (function tested - results from ufb) */
  public static final int MIO_FLG_BCHECK          = 0x00001000;  /* Block-Check is executed (global IEC) */
  public static final int MIO_FLG_ACHECK          = 0x00002000;  /* Async-Check is executed (in diff to bCheck all chans have fnTest if supported) */
  public static final int MIO_FLG_WDOG            = 0x00004000;  /* Watchdog mode active (see also mioAutoRefresh) */
  /**
   * This bit is documented as always set for a valid channel, so a flag word without it marks a
   * channel that is not valid.
   */
  public static final int MIO_FLG_FRMWARE         = 0x00008000;  /* Always set (doesn't depend on fab): Valid channel */
  public static final int MIO_FLG_FIFOFLUSH       = 0x00010000;  /* Clear fifo on Read (more buffer-elements required) */




  /**
   * Each system error is one bit in the low 16 bits, so several can be ORed into one error word.
   * The short casts have no effect on these values because every one of them is at most 0x4000,
   * which fits in a positive short.
   */
  public static final int MIO_E_OK            = (((short)0x0000));/* no error */
  public static final int MIO_E_BADSTATION    = (((short)0x0001));/* Bad station (Email, Debug, Proxy...) */
  public static final int MIO_E_POWER         = (((short)0x0002));/* Power failed */
  public static final int MIO_E_BROKENWIRE    = (((short)0x0004));/* broken wire */
  public static final int MIO_E_SHORTCIRC     = (((short)0x0008));/* short circuit */
  public static final int MIO_E_TEMPTOOHI     = (((short)0x0010));/* temperatur to high */
  public static final int MIO_E_DECODER       = (((short)0x0020));/* Decoder failed */
  public static final int MIO_E_CHANDISABLED  = (((short)0x0040));/* Channel is disabled */
  public static final int MIO_E_BADCONFIG     = (((short)0x0080));/* Bad config (eg module pos) */
  public static final int MIO_E_WATCHDOG      = (((short)0x0100));/* Watchdog creates the abort */
  public static final int MIO_E_EXTERNAL      = (((short)0x0200));/* External condition (Impulse power failure signal) */
  public static final int MIO_E_DEAD          = (((short)0x0400));/* Dead error (Modul lost or installation failed) */
  public static final int MIO_E_OUTDISABLED   = (((short)0x0800));/* Channel is disabled */
  public static final int MIO_E_VOLTAGETOHI   = (((short)0x1000));/* Voltage to high */
  public static final int MIO_E_VOLTAGETOLO   = (((short)0x2000));/* Voltage to low */
  public static final int MIO_E_CURRENTTOHI   = (((short)0x4000));/* Current to high */
  /**
   * Unlike the entries above, this value has no short cast. Casting 0x8000 to short would give
   * -32768, and that would sign-extend to 0xFFFF8000 and spill into the user bits. Left as a plain
   * int, it stays the positive bit 15.
   */
  public static final int MIO_E_BADPROFILE    = 0x8000;/* unsupported profile (eg not open) */

  /**
   * This mask selects the low 16 system error bits defined above. A test such as (err &
   * MIO_E_SYSTEM) != 0 tells whether any system error is present.
   */
  public static final int MIO_E_SYSTEM        = 0x0000ffff;
  // those errors can be defined with names in a table
  public static final int MIO_E_USER          = 0xffff0000;

  /**
   * This bit lies in the upper half of the word. That is the MIO_E_USER range, not the
   * MIO_E_SYSTEM range.
   */
  public static final int MIO_E_PWFMODULE     = 0x00020000;

  


  //////////////////////////////////////////////////////////////////////
  //Module Channel Resolution range
  //////////////////////////////////////////////////////////////////////

  public static final int MIO_R_NONE       = 0;

  // bits [1-15] = R16, 16 value bits for resolution number only (like Digital Input or Selection)
  public static final int MIO_R16_10V      = 0x0001;
  public static final int MIO_R16_PT100    = 0x0002;
  public static final int MIO_R16_1V       = 0x0003;
  public static final int MIO_R16_20MA     = 0x0004;
  public static final int MIO_R16_04_20MA  = 0x0005;
  public static final int MIO_R16_DMS      = 0x0008;
  public static final int MIO_R16_SPZENT   = 0x0009; // damit wird SPZENTMI() erkannt
  public static final int MIO_R16_UPZENT   = 0x000a; // damit wird UPZENTMI() erkannt
  public static final int MIO_R16_S5A      = 0x000b; // damit wird S5AMI() erkannt
  public static final int MIO_R16_U15A     = 0x000c; // damit wird U15AMI() erkannt

  /**
   * The 32-bit resolutions start at 0x100, so they never collide with the 16-bit resolution
   * numbers, which here run only up to 0x000c.
   */
  public static final int MIO_R32_UINT     = 0x100;              /* unsigned integer (NrValBits in upper 8 bits) */
  public static final int MIO_R32_SINT     = 0x101;              /* signed integer */
  public static final int MIO_R32_XINT     = 0x102;              /* hex unsigned integer (NrValBits in upper 8 bits) */
  public static final int MIO_R32_FREQ     = 0x103;              /* Frequency in ppm */


  /**
   * The display modes run from 0 to 5 and are plain numbers, not bit flags, so they cannot be
   * combined.
   */
  public static final int UFB_DISP_MODE_RAW_DEZ = 0;
  public static final int UFB_DISP_MODE_RAW_HEX = 1;
  public static final int UFB_DISP_MODE_DEC     = 2;
  public static final int UFB_DISP_MODE_HEX     = 3;
  public static final int UFB_DISP_MODE_REAL    = 4;
  public static final int UFB_DISP_MODE_ENG     = 5;


  /* extension of UFB-Format */
  public static final int UFB_SIUNIT_NONE       = 0;
  public static final int UFB_SIUNIT_METER      = 1;
  public static final int UFB_SIUNIT_KILO       = 2;
  public static final int UFB_SIUNIT_SECOND     = 3;
  public static final int UFB_SIUNIT_AMPERE     = 4;
  public static final int UFB_SIUNIT_KELVIN     = 5;
  public static final int UFB_SIUNIT_MOL        = 6;
  public static final int UFB_SIUNIT_CANDELA    = 7;
  public static final int UFB_SIUNIT_RADIANT    = 8;
  public static final int UFB_SIUNIT_STERAD     = 9;
  public static final int UFB_SIUNIT_HERTZ      = 10;   /* Schwingung */
  public static final int UFB_SIUNIT_NEWTON     = 11;   /* Kraft */
  public static final int UFB_SIUNIT_PASCAL     = 12;   /* Druck */
  public static final int UFB_SIUNIT_JOULE      = 13;   /* Arbeit */
  public static final int UFB_SIUNIT_WATT       = 14;   /* Leistung */
  public static final int UFB_SIUNIT_VOLT       = 15;   /* elektrische Spannung und Potential */
  public static final int UFB_SIUNIT_COULOMB    = 16;   /* elektrische Ladung und elektrischer Fluß */
  public static final int UFB_SIUNIT_WEBER      = 17;   /* magnetischer Fluß */
  public static final int UFB_SIUNIT_OHM        = 18;   /* elektrischer Widerstand */
  public static final int UFB_SIUNIT_SIEMENS    = 19;   /* elektrischen Leitwert */
  public static final int UFB_SIUNIT_HENRY      = 20;   /* magnetischen Induktivität */
  public static final int UFB_SIUNIT_FARAD      = 21;   /* elektrischen Kapazität */
  public static final int UFB_SIUNIT_TESLA      = 22;   /* Flußdichte, magnetische Induktion */
  public static final int UFB_SIUNIT_CELSIUS    = 23;   /* Temperatur */
  public static final int UFB_SIUNIT_LUMEN      = 24;   /* Lichstrom */
  public static final int UFB_SIUNIT_LUX        = 25;   /* Beleuchtungsstärke */
  public static final int UFB_SIUNIT_BECQUEREL  = 26;   /* Radioaktivität */
  public static final int UFB_SIUNIT_GRAY       = 27;   /* Energiedosis, Streudosis */
  public static final int UFB_SIUNIT_SIEVERT    = 28;   /* Äquivalentdosis, Energiedosis, effektive Dosis */
  public static final int UFB_SIUNIT_KATAL      = 29;   /* katalytische Aktivität */

  /**
   * Each flag bit is paired with a one-letter config character. The bits are 0x1, 0x2, 0x4 and
   * 0x10; 0x8 is not assigned here.
   */
  public static final int UFB_CFL_READ          = 0x0001;
  public static final char UFB_CFL_READ_CFG     = 'r';
  public static final int UFB_CFL_WRITE         = 0x0002;
  public static final char UFB_CFL_WRITE_CFG    = 'w';
  public static final int UFB_CFL_SVI           = 0x0004;
  public static final char UFB_CFL_SVI_CFG      = 's';
  public static final int UFB_CFL_PLC           = 0x0010;
  public static final char UFB_CFL_PLC_CFG      = 'p';

  // not stored to flash
  public static final char UFB_CFL_EXC          = ' ';
  /**
   * Unlike the pairs above, the flag constant here is the char ' ' and the config letter is an int
   * that holds the character code of 'x', which is 120.
   */
  public static final int UFB_CFL_EXC_CFG       = 'x';


  /**
   * These short display names match the channel categories: DI for MIO_CATEG_DI, CNT for COUNT,
   * and so on.
   */
  public static final String MIO_TN_DI              = "DI";         /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_DO              = "DO";         /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_AI              = "AI";         /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_AO              = "AO";         /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_INC             = "INC";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_SSI             = "SSI";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_COUNT           = "CNT";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_TRIGG           = "TRG";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_PWM             = "PWM";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_FREQ            = "FRQ";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_STAT            = "STA";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_CNTRL           = "CTL";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_DRIVE           = "DRV";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_SERCOS          = "SER";        /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_INTERFACE       = "IF";         /* Display Name auf MPHI-Seite  */
  public static final String MIO_TN_TIME            = "TM";         /* Display Name auf MPHI-Seite  */


  /**
   * As an int, this constant is negative because its top bit is set. It is not one of the small
   * negative MIO_ER_* codes.
   */
  public static final int MIO_E_DOWNGRADE          = 0x800401B3;  // return from update: Downgrade

  /**
   * DONE and FAILED are separate bits (2 and 4), and 0 means the state is not known.
   */
  public static final long PROGRESS_UNKNOWN         = 0L;
  public static final long PROGRESS_WORK            = 1L;     /* is running */
  public static final long PROGRESS_DONE            = 2L;     /* done */
  public static final long PROGRESS_FAILED          = 4L;     /* failed */


  //
  // DeviceDriver Remote Calls.
  //
  
  
 /////////////////////////////////////////////////////////////////////////////////////
 //  Remote Calls which deals with all data

 /**  
  * Tries to receive, first of all, same data as version, checksum or number
  * of channels. If driver is dead, we get an RpcException. Also try another
  * function to avoid timeout for a cycle function!
  * @param cardIx Card index
  *
  * @throws IOException communication error
  */
  public MioGetDriverIdReply getDriverId      /* throws IOException */
  (
    int cardIx  /* Card index */
  ) throws IOException;


 /**  Returns the actual formatted value of a channel (in 0..10000 format). 
  * The rawValue has a special int format MP-Format
  * @param cardIx Card index
  * @param chanNum Channel number
  *
  * @throws IOException communication error
  */
  public MioGetValueReply getValue           /* throws IOException */
  (
    int cardIx,  /* Card index */
    int chanNum  /* Channel number */
  ) throws IOException;

 /**  Set the result value of a specified Channel. 0..10000 == 0..100%. 
  * The rawValue has a special int format MP-Format
  * @param cardIx Card index
  * @param chanNum Channel number
  * @param value Set value
  *
  * @throws IOException communication error
  */
  public RpcReply setValue                   /* throws IOException */
  (
    int cardIx,   /* Card index */
    int chanNum,  /* Channel number */
    int value     /* Set value */
  ) throws IOException;

 /**  
  * Returns the actual formatted values of all standard channels. 0..10000 == 0..100%.
  * The values have to contain in an array of integer a special int format MP-Format
  * The callee has to ensure that the array is long enough.
  * @param cardIx Card index
  *
  * @throws IOException communication error
  */
  public int[] getValues                      /* throws IOException */
  (
    int cardIx  /* Card index */
  ) throws IOException;

 /**  Set the result values of a all channel. 0..10000 == 0..100%. 
  * The values have to contain in an array of integer a special int format MP-Format
  * The callee has to ensure that the array is long enough. This call fails for
  * double PWM format and read only outputs.
  * @param cardIx Card index
  * @param values values
  *
  * @throws IOException communication error
  */
  public RpcReply setValues                   /* throws IOException */
  (
    int cardIx,  /* Card index */
    int[] values  /* values */
  ) throws IOException;

 /**  Returns the error state of a Channel. The error state may be also 
  * mio*_CHANNEL. If a channel is not in the error state the method 
  * returns MIO_ER_OK. This call can be used to get channels which work or fail
  * @param cardIx Card index
  * @param chanNum Channel number
  *
  * @throws IOException communication error
  */
  public MioGetErrorReply getError           /* throws IOException */
  (
    int cardIx,  /* Card index */
    int chanNum  /* Channel number */
  ) throws IOException;

 /**  Returns the mode of a Channel. The mode may be also 
  * mio*_CHANNEL. If a channel is not in the mode state the method 
  * returns MIO_ER_OK. This call can be used to get channels which work or fail
  * @param cardIx Card index
  * @param chanNum Channel number
  *
  * @throws IOException communication error
  */
  public MioGetChannelModeReply getChannelMode        /* throws IOException */
  (
    int cardIx,  /* Card index */
    int chanNum  /* Channel number */
  ) throws IOException;

 /**  Set the mode of a specified Channel.  
  * @param cardIx Card index
  * @param chanNum Channel number
  * @param mode Set mode
  *
  * @throws IOException communication error
  */
  public RpcReply setChannelMode              /* throws IOException */
  (
    int cardIx,  /* Card index */
    int chanNum, /* Channel number */
    int mode     /* Set mode */
  ) throws IOException;

 /**  Returns the default module mode of a Card. The mode may be also 
  * mio*_CARD. This call can be used to get the general card mode.
  * @param cardIx Card index
  *
  * @throws IOException communication error
  */
  public MioGetCardModeReply getCardMode         /* throws IOException */
  (
    int cardIx  /* Card index */
  ) throws IOException;

 /**  Set the default mode of a Card. The mode may be also 
  * mio*_CARD. This call can be used to set a general card mode
  * @param cardIx Card index
  * @param mode Set mode
  *
  * @throws IOException communication error
  */
  public RpcReply setCardMode                   /* throws IOException */
  (
    int cardIx,  /* Card index */
    int mode     /* Set mode */
  ) throws IOException;

 /**  Set the selection of an Channel. The mode may be also 
  * mio*_CARD. This call can be used to set the selection
  * @param cardIx Card index
  * @param chanNum Channel number
  * @param selection Selection
  *
  * @throws IOException communication error
  */
  public RpcReply setChannelSelection     /* throws IOException */
  (
    int cardIx,  /* Card index */
    int chanNum, /* Channel number */
    int selection /* Selection */
  ) throws IOException;

 /**  Returns the selection of an Channel. The mode may be also 
  * mio*_CARD. This call can be used to get the selection
  * @param cardIx Card index
  * @param chanNum Channel number
  *
  * @throws IOException communication error
  */
  public MioGetSelectReply getChannelSelection   /* throws IOException */
  (
    int cardIx,  /* Card index */
    int chanNum  /* Channel number */
  ) throws IOException;


 //////////////////////////////////////////////////////////////////////////////////////////////////////
 //  Some Admin and other generatable functions

 /**  Reset the card
  * @param cardIx Card index
  *
  * @throws IOException communication error
  */
  public RpcReply reset                          /* throws IOException */
  (
    int cardIx  /* Card index */
  ) throws IOException;

 /**  Return more info for startup to make software update possible. This function
  * is not required when already info is available (see getCardInfo). The info
  * has names like MP30-03 for faulty modules (hw and firmware ver. not available)
  * @param cardIx Card index
  *
  * @throws IOException communication error
  */
  public MioGetExtCardInfoReply getExtCardInfo   /* throws IOException */
  (
    int cardIx  /* Card index */
  ) throws IOException;

 /**  
  * Returns Channel Names, Display Names and number of channels and other related data.
  * The refCon data is related to the channel array. There is also more info like 
  * firmware, hw info etc in the info string. The function to get individual channelNames 
  * doesn't have to force this slow call, because channelNames also available over
  * getExtChannelInfoList().
  * @param cardName Card name
  * @return Ref-Con data
  *
  * @throws IOException communication error
  */
  public Vector getChannelNames                  /* throws IOException */
  (
    int cardName  /* Card name */
  ) throws IOException;

 /**  Read all channel names
  * @param cardIx Card index
  * @param types Any combination of MIO_CATEG_* categories
  *
  * @throws IOException communication error
  */
  public Vector getChannelNames                  /* throws IOException */
  (
    int cardIx,  /* Card index */
    int types    /* Any combination of MIO_CATEG_* categories for request of interesting channels */
  ) throws IOException;

 /**  Get number of channels and types of all channels for a special card. This function
  * is a bit more comfortable to fill a GUI-Element comparing to the Const.getNrStdChans etc
  * @param cardIx Card index
  *
  * @throws IOException communication error
  */
  public Vector getChannelTypes                  /* throws IOException */
  (
    int cardIx  /* Card index */
  ) throws IOException;

 /**  Post an update file to the card
  * if destName is not given a correct at-file-name is created and a reboot is initiated
  * A destName != NULL has to be used only for known backup files xxx.gfl (empty name)
  * and product name in the destination file Name
  * No reboot is initiated (SiMonitor must initiate it)
  * information about flash check is not available (by test only)
  * @param cardIx Card index
  * @param flags MIO_UFW Flags or 0
  * @param fileName Destination name of server
  *
  * @throws IOException communication error
  */
  public RpcReply updateSoftware                 /* throws IOException */
  (
    int cardIx,       /* Card index */
    int flags,        /* MIO_UFW Flags or 0 */
    String fileName   /* Destination name of server */
  ) throws IOException;

 /**  This command sequence is handled only at the Microcontroller Level, not on the mode level
  * This commando can be used for configurations of Drives etc, but there is more
  * information in Info/Error then number of status bits. This is necessary to
  * provide more information about the latest problems. The driver can use anything
  * apart from the simple status bit error. The info/Error information uses a binary format.
  * This function uses also the mio part to avoid a lot of work when writing such a thing.
  * @param cardIx Card index
  * @param operation Operation
  * @param objId Object id
  * @param objIx Object index
  * @param extObjIx Array of index for extended addressing (TMI/PLC)
  * @param data Data for Writes, uninit for Reads
  * @param timeOut Max time out for opts (if zero the defaultTime is taken)
  *
  * @throws IOException communication error
  */
  public MioDoCmdReply doCommand                 /* throws IOException */
  (
    int cardIx,  /* Card index */
    int operation,/* Operation */
    int objId,   /* Object id */
    int objIx,   /* Object index */
    int[] extObjIx,  /* Array of index for extended addressing (TMI/PLC) */
    byte[] data, /* Data for Writes, uninit for Reads */
    int timeOut  /* Max time out for opts (if zero the defaultTime is taken) */
  ) throws IOException;

 /**  
  * Get all Channel Infos as a vector of InfoExtCardChannel objects. The vector is empty when
  * no objects are found. 
  * @param cardIx card index
  *
  * @throws IOException communication error
  */
  public Vector getExtChannelInfoList            /* throws IOException */
  (
    int cardIx    /* Card index */
  ) throws IOException;

 /**  
  * Get all Channel Infos as a vector of InfoExtCardChannel objects. The vector is empty when
  * no objects are found. 
  * @param cardInfo Card info object (obtained by getCardList() or getCardInfo())
  *
  * @throws IOException communication error
  */
  public Vector getExtChannelInfoList            /* throws IOException */
  (
    InfoCardInfo cardInfo  /* cardInfo object - obtained eih getSiBoxList() or getCardList() */
  ) throws IOException;

 /**  
  * Get all Channel Infos as a vector of InfoExtCardChannel objects. The vector is empty when
  * no objects are found. The categories (Visu only) are not transmitted but can be obtained
  * by using the category from the normal ChannelList!
  * @param cardIx card index
  *
  * @throws IOException communication error
  */
  public Vector getExtChannelInfoList2           /* throws IOException */
  (
    int cardIx    /* Card index */
  ) throws IOException;

 /**  
  * Get all Channel Infos as a vector of InfoExtCardChannel objects. The vector is empty when
  * no objects are found.
  * @param cardInfo Card info object (obtained by getCardList() or getCardInfo())
  *
  * @throws IOException communication error
  */
  public Vector getExtChannelInfoList2            /* throws IOException */
  (
    InfoCardInfo cardInfo  /* cardInfo object - obtained eih getSiBoxList() or getCardList() */
  ) throws IOException;

 /**  
  * Get the station info from an old fasioned backplane bus card.
  *
  * @throws IOException communication error
  */
  public MioGetStationListReply getStationListInfo   /* throws IOException */
  (
  ) throws IOException;

 /**  
  * Get the backplane infor.  
  * @param stationIx non-negative station index
  * @param slotIx non-negative slot index
  *
  * @throws IOException communication error
  */
  public MioGetBPInfoReply getBackplaneInfo      /* throws IOException */
  (
    int stationIx,  /* non-negative station index */
    int slotIx      /* non-negative slot index */
  ) throws IOException;

 /**  
  * Get the statistical informati about the module communication process.
  * @param cardIx Card index
  *
  * @throws IOException communication error
  */
  public MioGetMioStatReply getMioStatistic      /* throws IOException */
  (
    int cardIx  /* Card index */
  ) throws IOException;

 /**  
  * Get the state of an internal operation (like downloading a binary file)
  * may return the last failed operation
  * @param cardIx Card index
  *
  * @throws IOException communication error
  */
  public MioProgressReply getProgress            /* throws IOException */
  (
    int cardIx   /* Card index */
  ) throws IOException;

}

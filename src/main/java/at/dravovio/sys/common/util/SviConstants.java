/*
 * Flag values for SVI atom types. Bits 0x80 and 0x40 give direction, 0x20 marks a block, and the
 * low five bits hold the subtype, so 0xAA means in, block and subtype 0x0A.
 */
package at.dravovio.sys.common.util;

public interface SviConstants {
        /* Atom Types */
        public final int SVI_F_BLK = 0x20;
        /* Direction List */
        public final int SVI_F_IN = 0x80;
        public final int SVI_F_OUT = 0x40;
        /**
         * Both direction bits together give 0xC0.
         */
        public final int SVI_F_INOUT = SviConstants.SVI_F_IN | SviConstants.SVI_F_OUT;
        /* Subtype Mask */
        public final int SVI_F_SUBTYPEMSK = 0x1F;
        /* Subtype List */
        public final int SVI_F_UNKNOWN = 0x00;
        public final int SVI_F_UINT1 = 0x01;
        public final int SVI_F_UINT8 = 0x02;
        public final int SVI_F_SINT8 = 0x03;
        public final int SVI_F_UINT16 = 0x04;
        public final int SVI_F_SINT16 = 0x05;
        public final int SVI_F_UINT32 = 0x06;
        public final int SVI_F_SINT32 = 0x07;
        public final int SVI_F_REAL32 = 0x08;
        public final int SVI_F_BOOL8 = 0x09;
        public final int SVI_F_CHAR8 = 0x0A;
        public final int SVI_F_MIXED = 0x0B;
        public final int SVI_F_UINT64 = 0x0C;
        public final int SVI_F_SINT64 = 0x0D;
        public final int SVI_F_REAL64 = 0x0E;
        public final int SVI_F_CHAR16 = 0x0F;
        /* Uncomplete Definitions */
        public final int SVI_F_STRINGLSTBASE = 0x10;
        public final int SVI_F_USTRINGLSTBASE = 0x11;
        /* Derived Atom Types (only used by SVI) */
        public final int SVI_F_STRING = SVI_F_BLK | SviConstants.SVI_F_CHAR8;
        public final int SVI_F_USTRING = SVI_F_BLK | SviConstants.SVI_F_CHAR16;
        public final int SVI_F_STRINGLST = SVI_F_BLK | SviConstants.SVI_F_STRINGLSTBASE;
}

/*
 * Names 143 integer IDs, one for each numbered CREATURE_JUMPS entry, with values running without
 * gaps from 0 to 142. Each value is its four-digit suffix minus one, so an ID can serve directly
 * as a zero-based position in an array or list of 143 items. Code reaches the names either
 * unqualified, by implementing the interface, or qualified as CreatureJumps.NAME.
 */
package com.fenbevo.smashingcardssaga.resources;

/**
 * Fields declared in an interface are always public, static and final, so the modifiers written on
 * each line add nothing; the interface holds no state and no methods, and no instance is ever
 * needed to read a value.
 */
public interface CreatureJumps {

    	/**
    	 * The first entry, numbered 0001, maps to 0: the number in the name starts at one while
    	 * the value starts at zero, and that offset of one holds on every line below.
    	 */
    	public static final int CREATURE_JUMPS_0001_ID = 0;
		public static final int CREATURE_JUMPS_0002_ID = 1;
		public static final int CREATURE_JUMPS_0003_ID = 2;
		public static final int CREATURE_JUMPS_0004_ID = 3;
		public static final int CREATURE_JUMPS_0005_ID = 4;
		public static final int CREATURE_JUMPS_0006_ID = 5;
		public static final int CREATURE_JUMPS_0007_ID = 6;
		public static final int CREATURE_JUMPS_0008_ID = 7;
		public static final int CREATURE_JUMPS_0009_ID = 8;
		public static final int CREATURE_JUMPS_0010_ID = 9;
		public static final int CREATURE_JUMPS_0011_ID = 10;
		public static final int CREATURE_JUMPS_0012_ID = 11;
		public static final int CREATURE_JUMPS_0013_ID = 12;
		public static final int CREATURE_JUMPS_0014_ID = 13;
		public static final int CREATURE_JUMPS_0015_ID = 14;
		public static final int CREATURE_JUMPS_0016_ID = 15;
		public static final int CREATURE_JUMPS_0017_ID = 16;
		public static final int CREATURE_JUMPS_0018_ID = 17;
		public static final int CREATURE_JUMPS_0019_ID = 18;
		/**
		 * Example of the offset: CREATURE_JUMPS_0020_ID is 19, so it addresses the twentieth slot
		 * of a zero-based table, and CREATURE_JUMPS_0100_ID further down is 99.
		 */
		public static final int CREATURE_JUMPS_0020_ID = 19;
		public static final int CREATURE_JUMPS_0021_ID = 20;
		public static final int CREATURE_JUMPS_0022_ID = 21;
		public static final int CREATURE_JUMPS_0023_ID = 22;
		public static final int CREATURE_JUMPS_0024_ID = 23;
		public static final int CREATURE_JUMPS_0025_ID = 24;
		public static final int CREATURE_JUMPS_0026_ID = 25;
		public static final int CREATURE_JUMPS_0027_ID = 26;
		public static final int CREATURE_JUMPS_0028_ID = 27;
		public static final int CREATURE_JUMPS_0029_ID = 28;
		public static final int CREATURE_JUMPS_0030_ID = 29;
		public static final int CREATURE_JUMPS_0031_ID = 30;
		public static final int CREATURE_JUMPS_0032_ID = 31;
		public static final int CREATURE_JUMPS_0033_ID = 32;
		public static final int CREATURE_JUMPS_0034_ID = 33;
		public static final int CREATURE_JUMPS_0035_ID = 34;
		public static final int CREATURE_JUMPS_0036_ID = 35;
		public static final int CREATURE_JUMPS_0037_ID = 36;
		public static final int CREATURE_JUMPS_0038_ID = 37;
		public static final int CREATURE_JUMPS_0039_ID = 38;
		public static final int CREATURE_JUMPS_0040_ID = 39;
		public static final int CREATURE_JUMPS_0041_ID = 40;
		public static final int CREATURE_JUMPS_0042_ID = 41;
		public static final int CREATURE_JUMPS_0043_ID = 42;
		public static final int CREATURE_JUMPS_0044_ID = 43;
		public static final int CREATURE_JUMPS_0045_ID = 44;
		public static final int CREATURE_JUMPS_0046_ID = 45;
		public static final int CREATURE_JUMPS_0047_ID = 46;
		public static final int CREATURE_JUMPS_0048_ID = 47;
		public static final int CREATURE_JUMPS_0049_ID = 48;
		public static final int CREATURE_JUMPS_0050_ID = 49;
		/**
		 * Each value is a literal rather than computed from the line before it, so adding an entry
		 * in the middle means renumbering every later line by hand; otherwise two names would
		 * share a value and the dense zero-based run would break.
		 */
		public static final int CREATURE_JUMPS_0051_ID = 50;
		public static final int CREATURE_JUMPS_0052_ID = 51;
		public static final int CREATURE_JUMPS_0053_ID = 52;
		public static final int CREATURE_JUMPS_0054_ID = 53;
		public static final int CREATURE_JUMPS_0055_ID = 54;
		public static final int CREATURE_JUMPS_0056_ID = 55;
		public static final int CREATURE_JUMPS_0057_ID = 56;
		public static final int CREATURE_JUMPS_0058_ID = 57;
		public static final int CREATURE_JUMPS_0059_ID = 58;
		public static final int CREATURE_JUMPS_0060_ID = 59;
		public static final int CREATURE_JUMPS_0061_ID = 60;
		public static final int CREATURE_JUMPS_0062_ID = 61;
		public static final int CREATURE_JUMPS_0063_ID = 62;
		public static final int CREATURE_JUMPS_0064_ID = 63;
		public static final int CREATURE_JUMPS_0065_ID = 64;
		public static final int CREATURE_JUMPS_0066_ID = 65;
		public static final int CREATURE_JUMPS_0067_ID = 66;
		public static final int CREATURE_JUMPS_0068_ID = 67;
		public static final int CREATURE_JUMPS_0069_ID = 68;
		public static final int CREATURE_JUMPS_0070_ID = 69;
		public static final int CREATURE_JUMPS_0071_ID = 70;
		public static final int CREATURE_JUMPS_0072_ID = 71;
		public static final int CREATURE_JUMPS_0073_ID = 72;
		public static final int CREATURE_JUMPS_0074_ID = 73;
		public static final int CREATURE_JUMPS_0075_ID = 74;
		public static final int CREATURE_JUMPS_0076_ID = 75;
		public static final int CREATURE_JUMPS_0077_ID = 76;
		public static final int CREATURE_JUMPS_0078_ID = 77;
		public static final int CREATURE_JUMPS_0079_ID = 78;
		public static final int CREATURE_JUMPS_0080_ID = 79;
		public static final int CREATURE_JUMPS_0081_ID = 80;
		public static final int CREATURE_JUMPS_0082_ID = 81;
		public static final int CREATURE_JUMPS_0083_ID = 82;
		public static final int CREATURE_JUMPS_0084_ID = 83;
		public static final int CREATURE_JUMPS_0085_ID = 84;
		public static final int CREATURE_JUMPS_0086_ID = 85;
		public static final int CREATURE_JUMPS_0087_ID = 86;
		public static final int CREATURE_JUMPS_0088_ID = 87;
		public static final int CREATURE_JUMPS_0089_ID = 88;
		public static final int CREATURE_JUMPS_0090_ID = 89;
		public static final int CREATURE_JUMPS_0091_ID = 90;
		public static final int CREATURE_JUMPS_0092_ID = 91;
		public static final int CREATURE_JUMPS_0093_ID = 92;
		public static final int CREATURE_JUMPS_0094_ID = 93;
		public static final int CREATURE_JUMPS_0095_ID = 94;
		public static final int CREATURE_JUMPS_0096_ID = 95;
		public static final int CREATURE_JUMPS_0097_ID = 96;
		public static final int CREATURE_JUMPS_0098_ID = 97;
		public static final int CREATURE_JUMPS_0099_ID = 98;
		/**
		 * These are compile-time constants, so the compiler copies their values into every class
		 * that reads them; after a number here changes, every class using it must be recompiled or
		 * it keeps the old value.
		 */
		public static final int CREATURE_JUMPS_0100_ID = 99;
		public static final int CREATURE_JUMPS_0101_ID = 100;
		public static final int CREATURE_JUMPS_0102_ID = 101;
		public static final int CREATURE_JUMPS_0103_ID = 102;
		public static final int CREATURE_JUMPS_0104_ID = 103;
		public static final int CREATURE_JUMPS_0105_ID = 104;
		public static final int CREATURE_JUMPS_0106_ID = 105;
		public static final int CREATURE_JUMPS_0107_ID = 106;
		public static final int CREATURE_JUMPS_0108_ID = 107;
		public static final int CREATURE_JUMPS_0109_ID = 108;
		public static final int CREATURE_JUMPS_0110_ID = 109;
		public static final int CREATURE_JUMPS_0111_ID = 110;
		public static final int CREATURE_JUMPS_0112_ID = 111;
		public static final int CREATURE_JUMPS_0113_ID = 112;
		public static final int CREATURE_JUMPS_0114_ID = 113;
		public static final int CREATURE_JUMPS_0115_ID = 114;
		public static final int CREATURE_JUMPS_0116_ID = 115;
		public static final int CREATURE_JUMPS_0117_ID = 116;
		public static final int CREATURE_JUMPS_0118_ID = 117;
		public static final int CREATURE_JUMPS_0119_ID = 118;
		public static final int CREATURE_JUMPS_0120_ID = 119;
		/**
		 * Nothing here ties a value to the size of any table; if an ID is used as an index into an
		 * array with fewer than 143 items, the failure is an out-of-range index where it is used,
		 * not in this interface.
		 */
		public static final int CREATURE_JUMPS_0121_ID = 120;
		public static final int CREATURE_JUMPS_0122_ID = 121;
		public static final int CREATURE_JUMPS_0123_ID = 122;
		public static final int CREATURE_JUMPS_0124_ID = 123;
		public static final int CREATURE_JUMPS_0125_ID = 124;
		public static final int CREATURE_JUMPS_0126_ID = 125;
		public static final int CREATURE_JUMPS_0127_ID = 126;
		public static final int CREATURE_JUMPS_0128_ID = 127;
		public static final int CREATURE_JUMPS_0129_ID = 128;
		public static final int CREATURE_JUMPS_0130_ID = 129;
		public static final int CREATURE_JUMPS_0131_ID = 130;
		public static final int CREATURE_JUMPS_0132_ID = 131;
		public static final int CREATURE_JUMPS_0133_ID = 132;
		public static final int CREATURE_JUMPS_0134_ID = 133;
		public static final int CREATURE_JUMPS_0135_ID = 134;
		public static final int CREATURE_JUMPS_0136_ID = 135;
		public static final int CREATURE_JUMPS_0137_ID = 136;
		public static final int CREATURE_JUMPS_0138_ID = 137;
		public static final int CREATURE_JUMPS_0139_ID = 138;
		public static final int CREATURE_JUMPS_0140_ID = 139;
		public static final int CREATURE_JUMPS_0141_ID = 140;
		public static final int CREATURE_JUMPS_0142_ID = 141;
		/**
		 * The last entry, 0143, holds 142, so the count of IDs is this value plus one, 143;
		 * anything sized from the highest ID has to add that one.
		 */
		public static final int CREATURE_JUMPS_0143_ID = 142;

}

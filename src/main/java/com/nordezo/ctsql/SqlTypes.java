/*
 * Holds numeric codes as public static constants with no behaviour; every member is a short or int
 * literal, and the abstract class serves only as their holder.
 */
package com.nordezo.ctsql;

public abstract class SqlTypes {

	/**
	 * Has the same number, -1, as Value.TYPE_UNKNOWN and SqlTypes.SHORT_CODE_MINUS_1, so
	 * comparisons against any of them match the same value.
	 */
	public static final short	UNKNOWN_TYPE = 				-1;
	public static final short 	TYPE_CODE_1 =				1;
	public static final short 	TYPE_CODE_2 =				2;
	public static final short 	TYPE_CODE_3 =				3;
	public static final short 	TYPE_CODE_4 =				4;
	public static final short 	TYPE_CODE_5 =				5;
	public static final short 	TYPE_CODE_6 =				6;
	public static final short 	TYPE_CODE_7 =				7;
	public static final short 	TYPE_CODE_8 =				8;
	public static final short 	TYPE_CODE_9 =				9;
	public static final short 	TYPE_CODE_10 =				10;
	public static final short 	TYPE_CODE_11 =				11;
	public static final short	TYPE_CODE_12 = 				12;
	public static final short	TYPE_CODE_13 = 				13;
	public static final short	TYPE_CODE_14 = 				14;
	public static final short	TYPE_CODE_15 = 				15;
	public static final short	TYPE_CODE_16 = 				16;
	public static final short	TYPE_CODE_17 = 				17;
	public static final short	TYPE_CODE_18 = 				18;
	public static final short	TYPE_CODE_19 = 				19;
	public static final short	TYPE_CODE_20 = 				20;
	public static final short	TYPE_CODE_21 = 				21;
	public static final short	TYPE_CODE_29 =				29;
	public static final short	TYPE_CODE_30 = 				30;
	public static final short	TYPE_CODE_31 =				31;
	public static final short	TYPE_CODE_32 = 				32;
	public static final short	TYPE_CODE_33 =				33;
	public static final short	TYPE_CODE_34 = 				34;
	public static final short	TYPE_CODE_35 =				35;
	public static final short	TYPE_CODE_36 = 				36;
	public static final short	TYPE_CODE_37 =				37;
	public static final short	TYPE_CODE_38 = 				38;
	public static final short	TYPE_CODE_39 =				39;
	public static final short	TYPE_CODE_40 = 				40;
	public static final short	TYPE_CODE_41 =				41;
	public static final short	TYPE_CODE_43 =				43;
	public static final short	TYPE_CODE_44 =				44;
	public static final short	TYPE_CODE_45 =				45;
	/**
	 * Both negative codes fit in a short, whose range runs from -32768 to 32767.
	 */
	public static final short	ERROR_CODE_MINUS_1100 = 	-1100;
	public static final short	ERROR_CODE_MINUS_1527 = 	-1527;
	
	/**
	 * Each FLAG constant here and below is a distinct single bit, so any OR of them is unique and
	 * each bit can be tested with AND: FLAG_4 | FLAG_32 gives 36, and 36 & FLAG_4 is non-zero.
	 */
	public static final short	FLAG_1024 = 				1024;
	public static final short	FLAG_512 = 					512;
	public static final short	FLAG_256 = 					256;
	
	/**
	 * These codes run without a gap from 100 to 116, so a check of 100 <= code <= 116 takes in
	 * every one of them.
	 */
	public static final short TYPE_CODE_100 = 				100;
	public static final short TYPE_CODE_101 = 				101;
	public static final short TYPE_CODE_102 = 				102;
	public static final short TYPE_CODE_103 = 				103;
	public static final short TYPE_CODE_104 = 				104;
	public static final short TYPE_CODE_105 = 				105;
	public static final short TYPE_CODE_106 = 				106;
	public static final short TYPE_CODE_107 = 				107;
	public static final short TYPE_CODE_108 = 				108;
	public static final short TYPE_CODE_109 = 				109;
	public static final short TYPE_CODE_110 = 				110;
	public static final short TYPE_CODE_111 = 				111;
	public static final short TYPE_CODE_112 = 				112;
	public static final short TYPE_CODE_113 = 				113;
	public static final short TYPE_CODE_114 = 				114;
	public static final short TYPE_CODE_115 = 				115;
	public static final short TYPE_CODE_116 = 				116;
	
	
	/**
	 * These are ints, unlike the short codes around them; comparing a short with them widens the
	 * short first, so SHORT_CODE_MINUS_1 == INT_CODE_MINUS_1 is true.
	 */
	public static final int 	INT_CODE_MINUS_1 =			-1;
	public static final int 	INT_CODE_1 = 				1;
	public static final int 	INT_CODE_2 = 				2;
	public static final int 	INT_CODE_3 = 				3;
	public static final int 	INT_CODE_4 = 				4;

	
	/**
	 * A short -1, so it can be stored in short fields without a cast.
	 */
	public static final short	SHORT_CODE_MINUS_1 = 		-1;
	public static final int 	INT_CODE_100 = 				100;
	
	/**
	 * A second group of single-bit flags, none sharing a bit with FLAG_1024, FLAG_512 or FLAG_256.
	 */
	public static final short	FLAG_64 = 					64;
	public static final short	FLAG_4 = 					4;
	public static final short	FLAG_32 = 					32;
	public static final short	FLAG_128 = 					128;
	public static final short	FLAG_8 = 					8;
	public static final short	FLAG_2 =					2;

}

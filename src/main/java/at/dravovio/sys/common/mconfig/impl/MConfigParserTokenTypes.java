/*
 * Integer token types that MConfigParser switches on. Each value is also the index of its name in
 * MConfigParser._tokenNames, so renumbering a constant means changing both. Value 23 has no
 * constant here.
 */
package at.dravovio.sys.common.mconfig.impl;

public interface MConfigParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int COMMENT = 4;
	int LEFT_SQUARED_BRACKET = 5;
	int DIGIT = 6;
	int IDENTIFIER = 7;
	int RIGHT_SQUARED_BRACKET = 8;
	int LEFT_PARENTHESIS = 9;
	int RIGHT_PARENTHESIS = 10;
	int LEFT_BRACE = 11;
	int RIGHT_BRACE = 12;
	int UNION_START_END = 13;
	int KEY_VALUE = 14;
	int EQUALS = 15;
	int INCLUDE_PERM_START = 16;
	int INCLUDE_TEMP_START = 17;
	int RIGHT_ANGLE_BRACKET = 18;
	int CPU_START = 19;
	int LITERAL_MP = 20;
	int LITERAL_MX = 21;
	int LITERAL_MPC = 22;
	int LITERAL_WT = 24;
	int LITERAL_CT = 25;
	int LITERAL_ALL = 26;
	int DOUBLE_QUOTED = 27;
	int ESCAPED_DOUBLE_QUOTE = 28;
	int DOUBLE_QUOTE = 29;
	int SINGLE_QUOTED = 30;
	int ESCAPED_SINGLE_QUOTE = 31;
	int SINGLE_QUOTE = 32;
	int LEFT_ANGLE_BRACKET = 33;
	int WS = 34;
	int NEWLINE = 35;
}

/*
 * A recursive-descent parser with a lookahead of three tokens that reads the tokens of one
 * configuration line and records the result in the Line passed in. parse hands over to line, which
 * picks a rule from the first token: empty or comment, key, section, group, union, set, CPU tag or
 * include. Each rule matches its tokens in order. It then sets the Line's type, clears the error
 * cause to 0 and stores the name, value and comment. Length checks through the Line's MConfig may
 * then set an error cause. An unexpected token raises NoViableAltException.
 */
package at.dravovio.sys.common.mconfig.impl;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import at.dravovio.sys.common.mconfig.ErrorLineInfo;
import at.dravovio.sys.common.mconfig.MConfigPart;

/**
 * Token type constants come from MConfigParserTokenTypes. tokenNames is set from _tokenNames so
 * that the parser's error messages can show readable token names.
 */
public class MConfigParser extends LLkParser       implements MConfigParserTokenTypes
 {

/**
 * k is the lookahead depth. The public constructors fix it at 3.
 */
protected MConfigParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

public MConfigParser(TokenBuffer tokenBuf) {
  this(tokenBuf,3);
}

protected MConfigParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public MConfigParser(TokenStream lexer) {
  this(lexer,3);
}

public MConfigParser(ParserSharedInputState state) {
  super(state,3);
  tokenNames = _tokenNames;
}

	/**
	 * The entry point. The Line must already belong to an MConfig, because the rules call
	 * l.getMConfig() for their length checks.
	 */
	public final void parse(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		
		line(l);
	}
	
	public final void line(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		
		// Dispatches on the first token only. COMMENT and EOF both mean the line has no content,
		// and either include marker goes to include_line.
		switch ( LA(1)) {
		case COMMENT:
		case EOF:
		{
			empty_line(l);
			break;
		}
		case IDENTIFIER:
		{
			key_line(l);
			break;
		}
		case LEFT_SQUARED_BRACKET:
		{
			section_line(l);
			break;
		}
		case LEFT_PARENTHESIS:
		{
			group_line(l);
			break;
		}
		case UNION_START_END:
		{
			union_line(l);
			break;
		}
		case LEFT_BRACE:
		{
			set_line(l);
			break;
		}
		case CPU_START:
		{
			cpu_line(l);
			break;
		}
		case INCLUDE_PERM_START:
		case INCLUDE_TEMP_START:
		{
			include_line(l);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
	}
	
	public final void empty_line(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		Token  c = null;
		
		{
		// EOF alone gives an empty line. One or more COMMENT tokens give a comment line.
		switch ( LA(1)) {
		case EOF:
		{
			l.setType(MConfigPart.TYPE_EMPTY);
			l.setErrorCause(0);
			break;
		}
		case COMMENT:
		{
			{
			int _cnt189=0;
			_loop189:
			do {
				if ((LA(1)==COMMENT)) {
					c = LT(1);
					match(COMMENT);
					l.setType(MConfigPart.TYPE_COMMENT);
					l.setErrorCause(0);
					l.setComment(c.getText().substring(1));
				}
				else {
					if ( _cnt189>=1 ) { break _loop189; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt189++;
			} while (true);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
	}
	
	public final void section_line(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		Token  p = null;
		Token pid = null;
		Token n = null;
		Token c = null;
		
		match(LEFT_SQUARED_BRACKET);
		// A section name is either a DIGIT, optionally followed by an IDENTIFIER, or an IDENTIFIER
		// on its own.
		switch ( LA(1)) {
		case DIGIT:
		{
			{
			p = LT(1);
			match(DIGIT);
			{
			switch ( LA(1)) {
			case IDENTIFIER:
			{
				pid = LT(1);
				match(IDENTIFIER);
				break;
			}
			case RIGHT_SQUARED_BRACKET:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			}
			break;
		}
		case IDENTIFIER:
		{
			{
			n = LT(1);
			match(IDENTIFIER);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		match(RIGHT_SQUARED_BRACKET);
		// After the closing bracket only an optional comment may follow. Any other token is
		// rejected.
		switch ( LA(1)) {
		case COMMENT:
		{
			c = LT(1);
			match(COMMENT);
			break;
		}
		case EOF:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		l.setErrorCause(0);
		l.setType(MConfigPart.TYPE_SECTION);
		// The name is built from the captured tokens. DIGIT text "3" with IDENTIFIER text "ab"
		// gives "3ab", and a lone IDENTIFIER gives its own text; both parts are trimmed. The
		// grammar above always captures p or n, so the empty start value is always replaced.
		String sectionName = "";
		if (p != null)
		{
		  sectionName = p.getText().trim();
		  if (pid != null)
		  {
		    sectionName += pid.getText().trim();
		  }
		}
		if (n != null)
		{
		  sectionName = n.getText().trim();
		}
		l.setName(sectionName);
		// A name too long for a section is still stored. Only the error cause marks it.
		if (!l.getMConfig().isValidNameLen( sectionName, MConfigPart.TYPE_SECTION))
		{
		  l.setErrorCause(ErrorLineInfo.ERROR_NAME_TO_LONG);
		}
		if (c != null)
		{
		  l.setComment(c.getText().substring(1));
		}
		
	}
	
	public final void group_line(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		Token  c = null;
		
		match(LEFT_PARENTHESIS);
		Token name = LT(1);
		match(IDENTIFIER);
		match(RIGHT_PARENTHESIS);
		switch ( LA(1)) {
		case COMMENT:
		{
			c = LT(1);
			match(COMMENT);
			break;
		}
		case EOF:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// The same tail as section_line: set the type, clear the error cause, store the trimmed
		// name, check its length, and store the optional comment without its first character.
		l.setType(MConfigPart.TYPE_GROUP);
		l.setErrorCause(0);
		String groupName = name.getText().trim();
		l.setName(groupName);
		if (!l.getMConfig().isValidNameLen( groupName, MConfigPart.TYPE_GROUP))
		{
		  l.setErrorCause(ErrorLineInfo.ERROR_NAME_TO_LONG);
		}
		if (c != null)
		{
		  l.setComment(c.getText().substring(1));
		}
		
	}
	
	public final void set_line(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		Token  c = null;
		
		match(LEFT_BRACE);
		Token name = LT(1);
		match(IDENTIFIER);
		match(RIGHT_BRACE);
		switch ( LA(1)) {
		case COMMENT:
		{
			c = LT(1);
			match(COMMENT);
			break;
		}
		case EOF:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// Set lines follow the same pattern, with the length checked against TYPE_SET.
		l.setType(MConfigPart.TYPE_SET);
		l.setErrorCause(0);
		String setName = name.getText().trim();
		l.setName(setName);
		if (!l.getMConfig().isValidNameLen( setName, MConfigPart.TYPE_SET))
		{
		  l.setErrorCause(ErrorLineInfo.ERROR_NAME_TO_LONG);
		}
		if (c != null)
		{
		  l.setComment(c.getText().substring(1));
		}
		
	}
	
	public final void union_line(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		Token  c = null;
		
		match(UNION_START_END);
		Token name = LT(1);
		match(IDENTIFIER);
		match(UNION_START_END);
		switch ( LA(1)) {
		case COMMENT:
		{
			c = LT(1);
			match(COMMENT);
			break;
		}
		case EOF:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// Union lines are recorded with TYPE_UNIT, and their name length is checked against that
		// type.
		l.setType(MConfigPart.TYPE_UNIT);
		l.setErrorCause(0);
		String unionName = name.getText().trim();
		l.setName(unionName);
		if (!l.getMConfig().isValidNameLen( unionName, MConfigPart.TYPE_UNIT))
		{
		  l.setErrorCause(ErrorLineInfo.ERROR_NAME_TO_LONG);
		}
		if (c != null)
		{
		  l.setComment(c.getText().substring(1));
		}
		
	}
	
	public final void key_line(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		Token  v1 = null;
		Token  c = null;
		
		Token name = LT(1);
		match(IDENTIFIER);
		{
		// Accepts either a KEY_VALUE token or a bare EQUALS. With EQUALS, setValue is never
		// called, so the Line keeps whatever value it held before.
		switch ( LA(1)) {
		case KEY_VALUE:
		{
			{
			v1 = LT(1);
			match(KEY_VALUE);
			}
			break;
		}
		case EQUALS:
		{
			{
			match(EQUALS);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case COMMENT:
		{
			c = LT(1);
			match(COMMENT);
			break;
		}
		case EOF:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		l.setType(MConfigPart.TYPE_KEY);
		l.setErrorCause(0);
		String keyName = name.getText().trim();
		l.setName(keyName);
		if (!l.getMConfig().isValidNameLen( keyName, MConfigPart.TYPE_KEY))
		{
		  l.setErrorCause(ErrorLineInfo.ERROR_NAME_TO_LONG);
		}
		// The value is the KEY_VALUE text without its first character, trimmed. Its length is
		// checked together with the key name. A failure is ORed into the error cause, so a
		// name-length cause set just above is kept.
		if (v1 != null)
		{	
		  String keyValue = v1.getText().substring(1).trim();
		  l.setValue(keyValue);
		  if (!l.getMConfig().isValidLineLen(keyName, keyValue, MConfigPart.TYPE_KEY))
		  {
		    l.setErrorCause( l.getErrorCause() | 2);
		  }
		}
		if (c != null)
		{
		  l.setComment(c.getText().substring(1));
		}
		
	}
	
	public final void cpu_line(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		Token  c = null;
		Token  mx = null;
		
		// d collects the digits of a numeric CPU tag, and tag holds the keyword form. Exactly one
		// of them is filled, depending on the branch taken below.
		StringBuffer d = new StringBuffer();
		boolean treatNumber = false;
		String tag = null;
		
		match(CPU_START);
		{
		switch ( LA(1)) {
		case DIGIT:
		{
			{
			mx = LT(1);
			match(DIGIT);
			d.append(mx.getText());
			treatNumber = true;
			{
			// Consecutive DIGIT tokens are joined together: digits "1" and "2" give the name "12".
			_loop199:
			do {
				if ((LA(1)==DIGIT)) {
					mx = LT(1);
					match(DIGIT);
					d.append(mx.getText());
				}
				else {
					break _loop199;
				}
				
			} while (true);
			}
			}
			break;
		}
		case LITERAL_MP:
		case LITERAL_MX:
		case LITERAL_MPC:
		case 23:
		case LITERAL_WT:
		case LITERAL_CT:
		case LITERAL_ALL:
		{
			{
			switch ( LA(1)) {
			case LITERAL_MP:
			{
				match(LITERAL_MP);
				tag = "MP";
				break;
			}
			case LITERAL_MX:
			{
				match(LITERAL_MX);
				tag = "MX";
				break;
			}
			case LITERAL_MPC:
			{
				match(LITERAL_MPC);
				tag = "MPC";
				break;
			}
			// Token type 23 has no named constant in MConfigParserTokenTypes. It is matched by its
			// number and gives the tag M386.
			case 23:
			{
				match(23);
				tag = "M386";
				break;
			}
			case LITERAL_WT:
			{
				match(LITERAL_WT);
				tag = "WT";
				break;
			}
			case LITERAL_CT:
			{
				match(LITERAL_CT);
				tag = "CT";
				break;
			}
			case LITERAL_ALL:
			{
				match(LITERAL_ALL);
				tag = "ALL";
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(RIGHT_ANGLE_BRACKET);
		switch ( LA(1)) {
		case COMMENT:
		{
			c = LT(1);
			match(COMMENT);
			break;
		}
		case EOF:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// Continues only when the Line's raw text starts with '<'. Otherwise the Line gets no
		// type, name or comment, even though all its tokens matched.
		if (l.getText().charAt(0) != '<')
		{
		  return;
		}
		l.setType(MConfigPart.TYPE_CPU);
		l.setErrorCause(0);
		if (treatNumber)
		{
		  l.setName( d.toString());
		}
		if (tag != null)
		{
		  l.setName(tag);
		}
		if (c != null)
		{
		  // Unlike the other rules, this strips two leading characters from the comment text.
		  l.setComment(c.getText().substring(1).substring(1));
		}
		
	}
	
	public final void include_line(
		Line l
	) throws RecognitionException, TokenStreamException {
		
		Token  permfn = null;
		Token  c = null;
		
		// The start token decides between a permanent and a temporary include. Only the permanent
		// token is kept, in permfn, and its presence picks the type below.
		switch ( LA(1)) {
		case INCLUDE_PERM_START:
		{
			{
			permfn = LT(1);
			match(INCLUDE_PERM_START);
			}
			break;
		}
		case INCLUDE_TEMP_START:
		{
			{
			LT(1);
			match(INCLUDE_TEMP_START);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// The IDENTIFIER after the start token is the included name and is stored untrimmed. No
		// COMMENT is matched after the closing bracket.
		c = LT(1);
		match(IDENTIFIER);
		match(RIGHT_ANGLE_BRACKET);
		if (permfn != null) 
		{
		  l.setType(MConfigPart.TYPE_PERM_INCLUDE);
		}
		else
		{
		  l.setType(MConfigPart.TYPE_TEMP_INCLUDE);
		}
		l.setName(c.getText());
		l.setErrorCause(0);
		
	}
	
	
	/**
	 * Printable names indexed by token type number. The order must stay in step with the constants
	 * in MConfigParserTokenTypes.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"COMMENT",
		"LEFT_SQUARED_BRACKET",
		"DIGIT",
		"IDENTIFIER",
		"RIGHT_SQUARED_BRACKET",
		"LEFT_PARENTHESIS",
		"RIGHT_PARENTHESIS",
		"LEFT_BRACE",
		"RIGHT_BRACE",
		"UNION_START_END",
		"KEY_VALUE",
		"EQUALS",
		"INCLUDE_PERM_START",
		"INCLUDE_TEMP_START",
		"RIGHT_ANGLE_BRACKET",
		"CPU_START",
		"\"MP\"",
		"\"MX\"",
		"\"MPC\"",
		"\"M386\"",
		"\"WT\"",
		"\"CT\"",
		"\"ALL\"",
		"DOUBLE_QUOTED",
		"ESCAPED_DOUBLE_QUOTE",
		"DOUBLE_QUOTE",
		"SINGLE_QUOTED",
		"ESCAPED_SINGLE_QUOTE",
		"SINGLE_QUOTE",
		"LEFT_ANGLE_BRACKET",
		"WS",
		"NEWLINE"
	};
	
	}

package at.dravovio.sys.common.mconfig.impl;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Hand written lexer for one mconfig line, feeding {@link MConfigParser}. The line is read
 * completely on the first call of {@link #nextToken()}; blanks between tokens are skipped.
 * <p>
 * Token texts: COMMENT keeps the leading ';' and runs to the end of the line; KEY_VALUE is '='
 * followed by the value up to a ';' outside quotes (the parser drops the '=' and trims);
 * EQUALS is a '=' without value; IDENTIFIER is a name with inner blanks kept and outer blanks
 * trimmed; DIGIT is a run of digits and, like the literals MP, MX, MPC, M386, WT, CT and ALL,
 * only produced right after CPU_START.
 */
public class MConfigLexer implements TokenStream, MConfigParserTokenTypes {

	/** Literals allowed after CPU_START, in the order of their token types 20 to 26 */
	private static final String[] CPU_LITERALS = {"MP", "MX", "MPC", "M386", "WT", "CT", "ALL"};

	/** Characters ending a name outside an include */
	private static final String NAME_STOPS = ";=[](){}|<>";

	private final InputStream inputStream;

	/** The line, null until read */
	private String text;

	/** Position of the next character in text */
	private int pos = 0;

	/** True between CPU_START and the closing '>' */
	private boolean inCpuTag = false;

	/** True between INCLUDE_PERM_START or INCLUDE_TEMP_START and the closing '>' */
	private boolean inInclude = false;

	/**
	 * Creates a lexer for the line held by the given stream.
	 * @param inputStream stream with one line, read with the platform default charset
	 */
	public MConfigLexer(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * @see antlr.TokenStream#nextToken()
	 */
	public Token nextToken() throws TokenStreamException {
		// The whole stream is read on the first call. Later calls work on the cached text.
		if (text == null) {
			text = readLine();
		}
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		int start = pos;
		if (pos >= text.length()) {
			// Once the text is used up, every call returns EOF at the column after the last
			// character.
			return token(Token.EOF_TYPE, "", start);
		}
		char c = text.charAt(pos);
		switch (c) {
		case ';':
			// A ';' reached here starts a comment that takes the rest of the line, quotes
			// included.
			pos = text.length();
			return token(COMMENT, text.substring(start), start);
		case '[':
			return single(LEFT_SQUARED_BRACKET);
		case ']':
			return single(RIGHT_SQUARED_BRACKET);
		case '(':
			return single(LEFT_PARENTHESIS);
		case ')':
			return single(RIGHT_PARENTHESIS);
		case '{':
			return single(LEFT_BRACE);
		case '}':
			return single(RIGHT_BRACE);
		case '|':
			return single(UNION_START_END);
		// Any '>' ends both the CPU tag and the include state, even when neither was open.
		case '>':
			inCpuTag = false;
			inInclude = false;
			return single(RIGHT_ANGLE_BRACKET);
		case '<':
			return angle();
		case '=':
			return keyValue();
		default:
			// Inside a CPU tag, words end at any character that is not a letter or digit, not at
			// NAME_STOPS.
			return inCpuTag ? cpuWord() : name();
		}
	}

	/**
	 * Reads the whole stream into a string without line terminators.
	 */
	private String readLine() throws TokenStreamException {
		StringBuffer sb = new StringBuffer();
		try {
			Reader reader = new InputStreamReader(inputStream);
			char[] buf = new char[256];
			int n;
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} catch (IOException e) {
			throw new TokenStreamIOException(e);
		}
		int end = sb.length();
		// Only trailing CR and LF are removed. Inner line breaks stay and count as blanks between
		// tokens.
		while (end > 0 && (sb.charAt(end - 1) == '\r' || sb.charAt(end - 1) == '\n')) {
			end--;
		}
		return sb.substring(0, end);
	}

	/**
	 * Single character token.
	 */
	private Token single(int type) {
		pos++;
		return token(type, text.substring(pos - 1, pos), pos - 1);
	}

	/**
	 * Include start, CPU start or a plain '&lt;'.
	 */
	private Token angle() {
		int start = pos;
		if (text.startsWith("<CPU_", pos)) {
			pos += 5;
			inCpuTag = true;
			return token(CPU_START, "<CPU_", start);
		}
		int type = text.startsWith("<INCLUDE_PERM", pos) ? INCLUDE_PERM_START
				: text.startsWith("<INCLUDE_TEMP", pos) ? INCLUDE_TEMP_START : 0;
		if (type != 0) {
			// 13 is the length of both "<INCLUDE_PERM" and "<INCLUDE_TEMP". The token text runs up
			// to the '=', e.g. "<INCLUDE_PERM =".
			int i = pos + 13;
			while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			if (i < text.length() && text.charAt(i) == '=') {
				pos = i + 1;
				inInclude = true;
				return token(type, text.substring(start, pos), start);
			}
		}
		// Without '=' after the keyword, only the '<' becomes a token and the rest is lexed as a
		// name.
		return single(LEFT_ANGLE_BRACKET);
	}

	/**
	 * KEY_VALUE with '=' and the value up to a ';' outside quotes, or EQUALS without value.
	 */
	private Token keyValue() {
		// start is the '=' itself, so the token text keeps it.
		int start = pos++;
		char quote = 0;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (quote != 0) {
				// Inside quotes, a backslash before the same quote character skips that quote. A
				// quote left open runs the value to the end of the line.
				if (c == '\\' && pos + 1 < text.length() && text.charAt(pos + 1) == quote) {
					pos++;
				} else if (c == quote) {
					quote = 0;
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == ';') {
				break;
			}
			pos++;
		}
		String value = text.substring(start, pos).trim();
		// After trimming, a text of length 1 is the bare '=': "=  ;x" gives EQUALS, while "= 5"
		// gives KEY_VALUE "= 5".
		return token(value.length() == 1 ? EQUALS : KEY_VALUE, value, start);
	}

	/**
	 * DIGIT, CPU literal or IDENTIFIER inside a CPU tag.
	 */
	private Token cpuWord() {
		int start = pos;
		boolean digits = Character.isDigit(text.charAt(pos));
		while (pos < text.length() && (digits ? Character.isDigit(text.charAt(pos))
				: Character.isLetterOrDigit(text.charAt(pos)))) {
			pos++;
		}
		// A character that is neither letter nor digit, e.g. '-', becomes a one-character
		// IDENTIFIER, so every call advances.
		if (pos == start) {
			return single(IDENTIFIER);
		}
		String word = text.substring(start, pos);
		int type = digits ? DIGIT : IDENTIFIER;
		// Digit runs are never literals. The match is case sensitive, so "mp" stays an IDENTIFIER.
		for (int i = 0; i < CPU_LITERALS.length && !digits; i++) {
			if (CPU_LITERALS[i].equals(word)) {
				// This relies on the literal token types following LITERAL_MP consecutively, e.g.
				// "WT" gives LITERAL_MP + 4.
				type = LITERAL_MP + i;
			}
		}
		return token(type, word, start);
	}

	/**
	 * IDENTIFIER up to the next special character (inside an include only up to '&gt;'),
	 * trailing blanks trimmed.
	 */
	private Token name() {
		int start = pos;
		// The first character is never a stop, since nextToken handles those itself. Inside an
		// include, ';' and '=' belong to the name.
		while (pos < text.length() && (inInclude ? text.charAt(pos) != '>'
				: NAME_STOPS.indexOf(text.charAt(pos)) < 0)) {
			pos++;
		}
		return token(IDENTIFIER, text.substring(start, pos).trim(), start);
	}

	/**
	 * Creates a token on line 1 at the given 0-based position.
	 */
	private Token token(int type, String tokenText, int start) {
		CommonToken t = new CommonToken(type, tokenText);
		t.setLine(1);
		// Columns are 1-based, so the first character is at column 1.
		t.setColumn(start + 1);
		return t;
	}
}

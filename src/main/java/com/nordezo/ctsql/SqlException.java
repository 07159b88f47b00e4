package com.nordezo.ctsql;

/**
 * Error raised by the client API; the code is the driver's own (positive) or the server's sqlcode
 * (negative), whose text arrives from the server as the first argument.
 */
public class SqlException extends Exception {

	private int code;

	public SqlException(int code, Object[] args) {
		this(code, args, 0);
	}

	/**
	 * The severity is the one the server reports; the driver keeps no use for it.
	 */
	public SqlException(int code, Object[] args, int severity) {
		// A negative code takes its text from args[0] when present. Any other case uses the
		// driver's table, so code -5 with no args reads "Error -5.".
		super(code < 0 && args != null && args.length > 0 && args[0] != null ? String.valueOf(args[0]) : getMessageText(code));
		this.code = code;
	}

	/**
	 * String.valueOf turns a null cause message into the text "null" instead of a null message.
	 */
	public SqlException(Throwable cause) {
		super(String.valueOf(cause.getMessage()), cause);
	}

	public int getCode() {
		return code;
	}

	/**
	 * Gives the text of one of the driver's own codes.
	 */
	public static String getMessageText(int code) {
		// Codes not listed, positive or negative, fall to the default, e.g. "Error 999.".
		switch (code) {
			case 100: return "Session not connected.";
			case 101: return "Catalog set while not connected.";
			case 200: return "Statement not prepared.";
			case 201: return "Cursor not open.";
			case 202: return "Row length differs from the description.";
			case 203: return "Column type not supported.";
			case 204: return "Conversion not supported for the column type.";
			case 205: return "Not allowed on a forward-only result set.";
			case 206: return "Result set is read only.";
			case 207: return "Row 0 is not a row.";
			case 208: return "Table name missing.";
			case 300: return "Data type not supported.";
			case 301: return "Method not supported.";
			default: return "Error " + code + ".";
		}
	}
}

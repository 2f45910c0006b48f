/*
 * Stand-in for the finj FTP library's FTPException (finj is served by no registry):
 * a small working replacement, written from the project's callers.
 */
package org.finj;

/**
 * Thrown when the FTP server refuses a login or a command; carries the server's reply code.
 */
public class FTPException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public FTPException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

/*
 * Records whether a server call succeeded and the Throwable behind a failure, and turns that error
 * into short text for display. A failure is classed as a server interaction error or a result
 * parsing error by checking the error's type.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.datatypes.TransportException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ServerCallResult {

	private Throwable error;
	private boolean success;

	/**
	 * Checked before PARSE_ERROR_CLASSES, so a server-side match wins if an error fits both lists.
	 */
	@SuppressWarnings("unchecked")
	private static final Class[] SERVER_ERROR_CLASSES = new Class[] {
			TransportException.class, IOException.class };

	@SuppressWarnings("unchecked")
	private static final Class[] PARSE_ERROR_CLASSES = new Class[] {
			SAXException.class, ParserConfigurationException.class };

	private static final String NO_ERROR = "No error";

	public ServerCallResult(boolean success) {
		// Leaves the error null, so this form suits success only.
		this(success, null);
	}

	public ServerCallResult(boolean success, Throwable error) {
		this.success = success;
		this.error = error;
	}

	public boolean isSuccess() {
		return success;
	}

	public Throwable getError() {
		return error;
	}

	/**
	 * Requires a non-null error whenever success is false, because error.getClass() is called. The
	 * match uses isAssignableFrom, so subclasses count too. A FileNotFoundException, for example,
	 * matches IOException and yields "Server interation error". A SAXParseException matches
	 * SAXException and yields "Interpreting result error". Any other Throwable falls through to
	 * "Unknown type of error".
	 */
	public String getErrorKind() {
		if (this.success)
			return NO_ERROR;

		else {
			for (Class<? extends Throwable> errClass : SERVER_ERROR_CLASSES) {
				if (errClass.isAssignableFrom(this.error.getClass())) {
					return "Server interation error";
				}
			}

			for (Class<? extends Throwable> errClass : PARSE_ERROR_CLASSES) {
				if (errClass.isAssignableFrom(this.error.getClass())) {
					return "Interpreting result error";
				}
			}
		}

		// default
		return "Unknown type of error";
	}

	/**
	 * On failure this returns the Throwable's own message, which may be null, and it needs a
	 * non-null error.
	 */
	public String getErrorMessage() {
		if (this.success)
			return NO_ERROR;

		return this.error.getMessage();
	}
}

package com.norlelix.model.datatypes;

/**
 * A call to the server failed: it could not be reached, or it answered with an error.
 */
public class TransportException extends Exception {
	private static final long serialVersionUID = 1L;

	public TransportException(String message) {
		super(message);
	}

	public TransportException(String message, Throwable cause) {
		super(message, cause);
	}
}

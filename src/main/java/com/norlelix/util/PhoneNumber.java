/*
 * An immutable wrapper of one string; its equality, hash code and text are all those of that
 * string.
 */
package com.norlelix.util;

import java.io.Serializable;

/**
 * A phone number as the server writes it.
 */
public class PhoneNumber implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final PhoneNumber NOT_AVAILABLE = new PhoneNumber("");

	private final String phoneNumber;

	/**
	 * The string is kept as given, with no formatting or check.
	 */
	public PhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public boolean equals(Object other) {
		// NOT_AVAILABLE equals any other number built from "".
		return other instanceof PhoneNumber && phoneNumber.equals(((PhoneNumber) other).phoneNumber);
	}

	@Override
	public int hashCode() {
		return phoneNumber.hashCode();
	}

	@Override
	public String toString() {
		return phoneNumber;
	}
}

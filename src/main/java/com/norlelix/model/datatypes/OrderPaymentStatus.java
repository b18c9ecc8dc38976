/*
 * Wraps the status text. Equality, hash code and toString all use that text, so two instances
 * holding the same text are equal.
 */
package com.norlelix.model.datatypes;

import java.io.Serializable;

/**
 * An order's payment status as the server writes it.
 */
public class OrderPaymentStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Must not be null, because equals and hashCode call methods on it.
	 */
	private final String status;

	public OrderPaymentStatus(String status) {
		this.status = status;
	}

	public String getRoughStatus() {
		return status;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof OrderPaymentStatus && status.equals(((OrderPaymentStatus) other).status);
	}

	@Override
	public int hashCode() {
		return status.hashCode();
	}

	@Override
	public String toString() {
		return status;
	}
}

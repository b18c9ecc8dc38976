package com.norlelix.model.datatypes;

import java.io.Serializable;

/**
 * One value of an enum, set or class attribute type; the value is also its key.
 */
public abstract class ValueItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String value;

	protected ValueItem(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}

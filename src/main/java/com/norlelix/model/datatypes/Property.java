package com.norlelix.model.datatypes;

import java.io.Serializable;

/**
 * A property of an order item, such as its unit price.
 */
public class Property implements NamedItem, Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String value;

	public Property(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}

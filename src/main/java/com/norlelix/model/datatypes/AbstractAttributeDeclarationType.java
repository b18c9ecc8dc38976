package com.norlelix.model.datatypes;

import java.io.Serializable;

/**
 * The type of an attribute declaration: its name as the server writes it, its kind, and how a
 * value's text becomes a value.
 */
public abstract class AbstractAttributeDeclarationType<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;

	protected AbstractAttributeDeclarationType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract AttributeType getType();

	public abstract T parse(String value);
}

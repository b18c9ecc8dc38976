/*
 * Declares the string attribute type: getType always answers STRING, and parse returns the given
 * text unchanged.
 */
package com.norlelix.model.datatypes;

public class StringAttributeDeclarationType extends AbstractAttributeDeclarationType<String> {
	private static final long serialVersionUID = 1L;

	public StringAttributeDeclarationType(String name) {
		super(name);
	}

	public AttributeType getType() {
		return AttributeType.STRING;
	}

	public String parse(String value) {
		return value;
	}
}

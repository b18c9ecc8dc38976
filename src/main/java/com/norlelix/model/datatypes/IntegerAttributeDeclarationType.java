/*
 * Declaration type of kind NUMERIC. parse trims the text and reads an int, so text such as "1.5"
 * throws NumberFormatException.
 */
package com.norlelix.model.datatypes;

public class IntegerAttributeDeclarationType extends AbstractAttributeDeclarationType<Integer> {
	private static final long serialVersionUID = 1L;

	public IntegerAttributeDeclarationType(String name) {
		super(name);
	}

	public AttributeType getType() {
		return AttributeType.NUMERIC;
	}

	public Integer parse(String value) {
		return Integer.valueOf(value.trim());
	}
}

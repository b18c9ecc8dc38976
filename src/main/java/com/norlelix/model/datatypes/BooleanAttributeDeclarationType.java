/*
 * Declaration type of kind BOOLEAN. parse trims the text and gives true only for "true" in any
 * letter case, and false for anything else.
 */
package com.norlelix.model.datatypes;

public class BooleanAttributeDeclarationType extends AbstractAttributeDeclarationType<Boolean> {
	private static final long serialVersionUID = 1L;

	public BooleanAttributeDeclarationType(String name) {
		super(name);
	}

	public AttributeType getType() {
		return AttributeType.BOOLEAN;
	}

	public Boolean parse(String value) {
		return Boolean.valueOf(value.trim());
	}
}

/*
 * Declaration type of kind CHOICE whose items are EnumItem values. The factory picks it only for
 * the exact name "enum", and createItem gives an item with null price deltas and codes.
 */
package com.norlelix.model.datatypes;

import java.util.Map;

public class EnumAttributeDeclarationType extends ValueItemDeclarationType<EnumItem> {
	private static final long serialVersionUID = 1L;

	public static String getDefaultTypeName() {
		return "enum";
	}

	public EnumAttributeDeclarationType() {
		this(getDefaultTypeName());
	}

	public EnumAttributeDeclarationType(String name) {
		this(name, null);
	}

	public EnumAttributeDeclarationType(String name, Map<String, EnumItem> items) {
		super(name, items);
	}

	public AttributeType getType() {
		return AttributeType.CHOICE;
	}

	protected EnumItem createItem(String value) {
		return new EnumItem(value);
	}
}

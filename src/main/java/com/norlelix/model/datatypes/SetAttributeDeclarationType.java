/*
 * Declaration type of kind SET whose items are SetItem values. The factory picks it only for the
 * exact name "set", and createItem builds an item from its value alone.
 */
package com.norlelix.model.datatypes;

import java.util.Map;

public class SetAttributeDeclarationType extends ValueItemDeclarationType<SetItem> {
	private static final long serialVersionUID = 1L;

	public static String getDefaultTypeName() {
		return "set";
	}

	public SetAttributeDeclarationType() {
		this(getDefaultTypeName());
	}

	public SetAttributeDeclarationType(String name) {
		this(name, null);
	}

	public SetAttributeDeclarationType(String name, Map<String, SetItem> items) {
		super(name, items);
	}

	public AttributeType getType() {
		return AttributeType.SET;
	}

	protected SetItem createItem(String value) {
		return new SetItem(value);
	}
}

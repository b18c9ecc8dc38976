/*
 * Declaration type of kind CLASS whose items are ClassItem values. The factory builds one for any
 * type name it does not know, so its name need not be "class".
 */
package com.norlelix.model.datatypes;

import java.util.Map;

public class ClassAttributeDeclarationType extends ValueItemDeclarationType<ClassItem> {
	private static final long serialVersionUID = 1L;

	public static String getDefaultTypeName() {
		return "class";
	}

	public ClassAttributeDeclarationType() {
		this(getDefaultTypeName());
	}

	public ClassAttributeDeclarationType(String name) {
		this(name, null);
	}

	public ClassAttributeDeclarationType(String name, Map<String, ClassItem> items) {
		super(name, items);
	}

	public AttributeType getType() {
		return AttributeType.CLASS;
	}

	/**
	 * Gives a bare ClassItem from the value alone, with no price or code set.
	 */
	protected ClassItem createItem(String value) {
		return new ClassItem(value);
	}
}

package com.norlelix.model.datatypes;

/**
 * The attributes of an order or an order item.
 */
public class AttributeSet extends NamedItemSet<Attribute<?>> {
	private static final long serialVersionUID = 1L;

	public void addItem(String name, String typeName, String value) {
		addItem(new Attribute<Object>(name, typeName, value));
	}
}

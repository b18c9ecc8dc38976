/*
 * The properties of an order item, each added by its name and text value.
 */
package com.norlelix.model.datatypes;

public class PropertySet extends NamedItemSet<Property> {
	private static final long serialVersionUID = 1L;

	public void addItem(String name, String value) {
		addItem(new Property(name, value));
	}
}

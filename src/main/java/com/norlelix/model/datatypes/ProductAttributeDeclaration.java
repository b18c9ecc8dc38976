/*
 * Pairs an attribute name with its declaration type. getTypeName and getAttributeType read through
 * to that type, and the name is the key under which a NamedItemSet keeps it.
 */
package com.norlelix.model.datatypes;

import java.io.Serializable;

/**
 * An attribute that order items of a product may carry, named by its human name.
 */
public class ProductAttributeDeclaration<T> implements NamedItem, Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final AbstractAttributeDeclarationType<T> type;

	public ProductAttributeDeclaration(String name, AbstractAttributeDeclarationType<T> type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public AbstractAttributeDeclarationType<T> getType() {
		return type;
	}

	public String getTypeName() {
		return type.getName();
	}

	public AttributeType getAttributeType() {
		return type.getType();
	}

	@Override
	public String toString() {
		// A class type named "class" on an attribute "size" gives "size:class".
		return name + ":" + getTypeName();
	}
}

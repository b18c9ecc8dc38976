/*
 * The order attribute declarations of a shop, kept by name in first-added order.
 */
package com.norlelix.model.datatypes;

public class OrderAttributeDeclarationSet extends NamedItemSet<OrderAttributeDeclaration<?>> {
	private static final long serialVersionUID = 1L;
}

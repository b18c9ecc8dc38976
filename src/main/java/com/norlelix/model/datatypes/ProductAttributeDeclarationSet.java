/*
 * Keeps product attribute declarations by name, in first-added order; adding a name already held
 * replaces that declaration in place.
 */
package com.norlelix.model.datatypes;

public class ProductAttributeDeclarationSet extends NamedItemSet<ProductAttributeDeclaration<?>> {
	private static final long serialVersionUID = 1L;
}

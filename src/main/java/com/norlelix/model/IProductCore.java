/*
 * Reads one product or category of a shop, with isCategory telling which. Parent and next-sibling
 * links place it among other products, and it carries the property definitions and attribute
 * declarations its order items use.
 */
package com.norlelix.model;

import com.norlelix.model.datatypes.ProductAttributeDeclarationSet;
import com.norlelix.model.datatypes.PropertyDefinitionSetCore;

import java.util.Collection;

/**
 * The product or category of a shop.
 */
public interface IProductCore extends ISimpleResourceCore {
	String getDescription();

	boolean isAutomatic();

	String getName();

	PropertyDefinitionSetCore getPropertyDefinitions();

	ProductAttributeDeclarationSet getAttributeDeclarations();

	IShopCore getShop();

	IProductCore getParent();

	boolean isCategory();

	IProductCore getNextSibling();

	Collection<? extends ITagCore> getTags();
}

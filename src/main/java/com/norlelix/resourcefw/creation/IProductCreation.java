/*
 * Creation contract for products, tied to IProducts and IProduct. Products form a tree through a
 * parent and an ordering among their siblings. A product can be marked as a category, and it
 * carries tags and exposes its shop and property definitions.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IProductCore;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IProducts;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.ITag;
import com.norlelix.resourcefw.asyncresources.PropertyDefinitionSet;

import java.util.Collection;

public interface IProductCreation extends
		IProductCore,
		IResourceCreation<IProductCreation, IProducts, IProduct> {

	void setName(String name);

	void setDescription(String description);

	void setParent(IProduct parent);

	/**
	 * Takes a boxed Boolean, so null is a possible argument.
	 */
	void setCategory(Boolean category);

	/**
	 * Sets the product that follows this one among its siblings, which orders the children of a
	 * parent.
	 */
	void setNextSibling(IProduct product);

	IProduct getParent();

	IShop getShop();

	/**
	 * Read-only, since no setter for the property definitions appears here.
	 */
	PropertyDefinitionSet getPropertyDefinitions();

	IProduct getNextSibling();

	Collection<ITag> getTags();

	void setTags(Collection<ITag> tag);
}

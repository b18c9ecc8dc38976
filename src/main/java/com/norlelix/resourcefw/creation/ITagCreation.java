/*
 * Creation contract for tags, tied to ITags and ITag. It sets the name and owning shop, and gives
 * read access to the products that carry the tag.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.ITagCore;
import com.norlelix.resourcefw.asyncresources.IProducts;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.ITag;
import com.norlelix.resourcefw.asyncresources.ITags;

public interface ITagCreation
				extends
				ITagCore,
				IResourceCreation<ITagCreation, ITags, ITag> {
	
	IProducts getProducts();

	IShop getShop();

	void setName(String name);

	void setShop(IShop shop);
}

package com.norlelix.model;

/**
 * The tag of products.
 */
public interface ITagCore extends ISimpleResourceCore {
	IProductsCore getProducts();

	IShopCore getShop();
}

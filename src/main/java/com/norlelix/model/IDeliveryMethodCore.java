package com.norlelix.model;

/**
 * The delivery method of a shop.
 */
public interface IDeliveryMethodCore extends ISimpleResourceCore {
	IShopCore getShop();
}

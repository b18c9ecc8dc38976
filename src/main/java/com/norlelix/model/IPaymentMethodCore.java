package com.norlelix.model;

/**
 * The payment method of a shop.
 */
public interface IPaymentMethodCore extends ISimpleResourceCore {
	IShopCore getShop();
}

package com.norlelix.model;

/**
 * The employee of a shop; the owner is one.
 */
public interface IEmployeeCore extends ISimpleResourceCore {
	String getPassword();

	IShopCore getShop();
}

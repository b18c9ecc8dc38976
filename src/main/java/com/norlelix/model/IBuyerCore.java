/*
 * Reads one buyer's first and last name, address, street and orders; as a single resource it also
 * has a URL.
 */
package com.norlelix.model;

import com.norlelix.util.Address;

/**
 * The buyer of a shop.
 */
public interface IBuyerCore extends ISimpleResourceCore {
	String getFirstName();

	String getLastName();

	Address getAddress();

	IOrdersCore getOrders();

	IStreetCore getStreet();
}

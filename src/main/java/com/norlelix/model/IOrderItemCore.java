/*
 * Reads one order item: its name, order and product, two links to other order items, and its
 * attribute and property sets.
 */
package com.norlelix.model;

import com.norlelix.model.datatypes.AttributeSet;
import com.norlelix.model.datatypes.PropertySet;

/**
 * The item of an order.
 */
public interface IOrderItemCore extends ISimpleResourceCore {
	String getName();

	IOrderCore getOrder();

	IProductCore getProduct();

	IOrderItemCore getPackageRef();

	IOrderItemCore getDealRef();

	AttributeSet getAttributes();

	PropertySet getProperties();
}

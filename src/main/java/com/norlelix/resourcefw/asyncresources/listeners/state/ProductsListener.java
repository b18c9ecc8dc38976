/*
 * Product collection callback base whose child added and child removed hooks are no-ops for
 * subclasses to override.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IProducts;

public abstract class ProductsListener implements IndexResourceStateListener<IProduct, IProducts>
{
	public void onChildAdded(IProduct product)
	{

	}

	public void onChildRemoved(IProduct product)
	{

	}
}

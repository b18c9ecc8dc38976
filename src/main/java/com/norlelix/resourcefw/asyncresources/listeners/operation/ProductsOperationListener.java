/*
 * Read listener for the products collection; its empty onRead does nothing unless a subclass
 * overrides it.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IProducts;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class ProductsOperationListener implements OperationListener<IProducts>
{
	@Override
	public void onRead(IProducts products, String includeString, OperationResult result)
	{

	}


}

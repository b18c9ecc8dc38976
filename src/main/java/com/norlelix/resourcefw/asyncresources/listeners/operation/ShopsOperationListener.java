/*
 * Abstract listener for reads of the shops collection, whose only callback, onRead, is empty here.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IShops;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class ShopsOperationListener implements OperationListener<IShops>
{

	@Override
	public void onRead(IShops shops, String includeString, OperationResult result)
	{

	}

}

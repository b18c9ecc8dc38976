/*
 * Abstract listener for reads of the buyers collection; its single callback, onRead, does nothing
 * until a subclass overrides it.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IBuyers;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class BuyersOperationListener implements OperationListener<IBuyers>
{

	@Override
	public void onRead(IBuyers buyers, String includeString, OperationResult result)
	{

	}


}

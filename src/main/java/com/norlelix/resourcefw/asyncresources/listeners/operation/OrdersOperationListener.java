/*
 * Reads of the orders collection go to onRead, which is empty here, so a subclass overrides it to
 * handle them.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class OrdersOperationListener implements OperationListener<IOrders>
{
	@Override
	public void onRead(IOrders orders, String includeString, OperationResult result)
	{

	}
}

/*
 * Abstract read listener for the POS orders collection; onRead is empty until a subclass overrides
 * it.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IPOSOrders;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class POSOrdersOperationListener implements OperationListener<IPOSOrders>
{
	@Override
	public void onRead(IPOSOrders posOrders, String includeString, OperationResult result)
	{

	}
}

/*
 * Base for reads of the order items collection: the inherited onRead body is empty, so a subclass
 * overrides it to use the result.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IOrderItems;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class OrderItemsOperationListener implements OperationListener<IOrderItems>
{

	@Override
	public void onRead(IOrderItems resource, String includeString, OperationResult result)
	{

	}


}

/*
 * No-op base for order listeners covering read, create, update and delete, each with an empty
 * body. A subclass overrides the callbacks it needs, and onCreate and onUpdate also receive the
 * IOrderCreation input.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.creation.IOrderCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class OrderOperationListener implements EditableResourceOperationListener<IOrder, IOrderCreation>
{
	@Override
	public void onCreate(IOrderCreation creation, IOrder order, OperationResult result)
	{

	}

	@Override
	public void onRead(IOrder order, String includeString, OperationResult result)
	{

	}

	@Override
	public void onDelete(IOrder order, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IOrderCreation creation, IOrder order, OperationResult result)
	{

	}
}

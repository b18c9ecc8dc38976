/*
 * Abstract order item listener with empty create, update, delete and read callbacks, so a subclass
 * overrides only those it reacts to. Reads of the IOrderItems collection type go to the separate
 * OrderItemsOperationListener.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IOrderItem;
import com.norlelix.resourcefw.creation.IOrderItemCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class OrderItemOperationListener implements EditableResourceOperationListener<IOrderItem, IOrderItemCreation>
{

	@Override
	public void onCreate(IOrderItemCreation creation, IOrderItem orderItem, OperationResult result)
	{

	}

	@Override
	public void onDelete(IOrderItem orderItem, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IOrderItemCreation creation, IOrderItem orderItem, OperationResult result)
	{

	}

	@Override
	public void onRead(IOrderItem orderItem, String includeString, OperationResult result)
	{

	}

}

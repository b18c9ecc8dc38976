/*
 * Empty implementations of the read, create, update and delete callbacks for a buyer, letting a
 * subclass override just the events it cares about while the others are ignored.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.creation.IBuyerCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class BuyerOperationListener implements EditableResourceOperationListener<IBuyer, IBuyerCreation>
{
	@Override
	public void onCreate(IBuyerCreation creation, IBuyer buyer, OperationResult result)
	{
	}

	@Override
	public void onDelete(IBuyer buyer, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IBuyerCreation creation, IBuyer buyer, OperationResult result)
	{

	}

	@Override
	public void onRead(IBuyer buyer, String includeString, OperationResult result)
	{

	}

}

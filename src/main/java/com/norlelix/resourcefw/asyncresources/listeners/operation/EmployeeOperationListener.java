package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.creation.IBuyerCreation;
import com.norlelix.resourcefw.creation.OperationResult;

/**
 * All four callbacks are no-ops; a subclass overrides only the events it must react to.
 */
public abstract class EmployeeOperationListener implements EditableResourceOperationListener<IBuyer, IBuyerCreation>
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

/*
 * Abstract employee listener whose create, read, update and delete callbacks are all empty, so a
 * subclass, even an anonymous one, overrides just the events it must handle and silently skips the
 * rest.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IEmployee;
import com.norlelix.resourcefw.creation.IEmployeeCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class EmployeeOperationListener implements EditableResourceOperationListener<IEmployee, IEmployeeCreation>
{
	@Override
	public void onCreate(IEmployeeCreation creation, IEmployee employee, OperationResult result)
	{

	}

	@Override
	public void onDelete(IEmployee employee, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IEmployeeCreation creation, IEmployee employee, OperationResult result)
	{

	}

	@Override
	public void onRead(IEmployee employee, String includeString, OperationResult result)
	{

	}
}

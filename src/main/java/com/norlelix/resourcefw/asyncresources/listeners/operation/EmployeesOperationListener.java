/*
 * Reads of the employees collection reach onRead, which does nothing here until a subclass
 * overrides it.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IEmployees;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class EmployeesOperationListener implements OperationListener<IEmployees>
{
	@Override
	public void onRead(IEmployees employees, String includeString, OperationResult result)
	{

	}
}

/*
 * Employee collection callback base; both child hooks are empty, so a subclass, anonymous or
 * named, overrides just the hook it cares about.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IEmployee;
import com.norlelix.resourcefw.asyncresources.IEmployees;

public abstract class EmployeesListener implements IndexResourceStateListener<IEmployee, IEmployees>
{
	public void onChildAdded(IEmployee employee)
	{

	}

	public void onChildRemoved(IEmployee employee)
	{

	}
}

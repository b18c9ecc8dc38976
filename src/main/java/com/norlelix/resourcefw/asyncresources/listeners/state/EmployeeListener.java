/*
 * Employee callback base that fulfils the inherited one-argument onChange with an empty body.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IEmployee;

public abstract class EmployeeListener implements SimpleResourceStateListener<IEmployee>
{
	public void onChange(IEmployee employee)
	{

	}
}

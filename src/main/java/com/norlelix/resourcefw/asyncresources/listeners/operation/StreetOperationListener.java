/*
 * Read-only base for a street: only onRead exists and it is empty, so there are no create, update
 * or delete callbacks for streets.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IStreet;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class StreetOperationListener implements OperationListener<IStreet>
{
	@Override
	public void onRead(IStreet street, String includeString, OperationResult result)
	{

	}


}

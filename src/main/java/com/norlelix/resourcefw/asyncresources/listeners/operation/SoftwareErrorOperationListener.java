/*
 * Abstract listener for software error resources that gives create, delete, update and read empty
 * bodies, so a subclass overrides the callbacks it needs. onCreate and onUpdate also receive the
 * ISoftwareErrorCreation input, which onDelete and onRead lack.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.ISoftwareError;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class SoftwareErrorOperationListener implements EditableResourceOperationListener<ISoftwareError, ISoftwareErrorCreation>
{
	@Override
	public void onCreate(ISoftwareErrorCreation creation, ISoftwareError softwareError, OperationResult result)
	{
	}

	@Override
	public void onDelete(ISoftwareError softwareError, OperationResult result)
	{

	}

	@Override
	public void onUpdate(ISoftwareErrorCreation creation, ISoftwareError softwareError, OperationResult result)
	{

	}

	@Override
	public void onRead(ISoftwareError softwareError, String includeString, OperationResult result)
	{

	}

}

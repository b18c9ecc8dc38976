/*
 * Gives every callback of EditableResourceOperationListener for binary resources an empty body, so
 * a subclass overrides only the callbacks it needs and the rest do nothing. Because the class is
 * abstract, it can only be used through a subclass, even an anonymous one with no overrides.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IBinaryResource;
import com.norlelix.resourcefw.creation.IBinaryResourceCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class BinaryResourceOperationListener implements EditableResourceOperationListener<IBinaryResource, IBinaryResourceCreation>
{
	@Override
	public void onCreate(IBinaryResourceCreation creation, IBinaryResource resource, OperationResult result)
	{
	}

	@Override
	public void onDelete(IBinaryResource resource, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IBinaryResourceCreation creation, IBinaryResource resource, OperationResult result)
	{

	}

	@Override
	public void onRead(IBinaryResource resource, String includeString, OperationResult result)
	{

	}
}

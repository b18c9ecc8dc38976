/*
 * Read-only listener base for the binary resources collection: onRead is its only callback and has
 * an empty body, so a subclass overrides it to act on the read.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IBinaryResources;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class BinaryResourcesOperationListener implements OperationListener<IBinaryResources>
{

	@Override
	public void onRead(IBinaryResources resource, String includeString, OperationResult result)
	{

	}


}

/*
 * Read-only listener base for a single event: only onRead exists, with an empty body, so no
 * create, update or delete callbacks apply.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IEvent;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class EventOperationListener implements OperationListener<IEvent>
{
	@Override
	public void onRead(IEvent event, String includeString, OperationResult result)
	{

	}


}

/*
 * Abstract base for listening to reads of the events collection; a subclass overrides onRead to
 * act, since the inherited body is empty.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IEvents;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class EventsOperationListener implements OperationListener<IEvents>
{
	@Override
	public void onRead(IEvents events, String includeString, OperationResult result)
	{

	}


}

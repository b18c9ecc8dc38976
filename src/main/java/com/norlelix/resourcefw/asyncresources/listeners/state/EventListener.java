/*
 * Event callback base adding an empty onChange overload with an OperationResult; the
 * single-argument onChange from the interface remains abstract.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IEvent;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class EventListener implements SimpleResourceStateListener<IEvent>
{
	public void onChange(IEvent event, OperationResult status)
	{

	}
}

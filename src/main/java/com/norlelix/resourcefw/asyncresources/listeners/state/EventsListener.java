/*
 * Event collection callback base with empty add and remove hooks, letting subclasses override
 * either one selectively.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IEvent;
import com.norlelix.resourcefw.asyncresources.IEvents;

public abstract class EventsListener implements IndexResourceStateListener<IEvent, IEvents>
{
	public void onChildAdded(IEvent event)
	{

	}

	public void onChildRemoved(IEvent event)
	{

	}
}

/*
 * Observer collection callback base; its add and remove hooks are no-ops, so subclasses override
 * just the ones they use.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IObserver;
import com.norlelix.resourcefw.asyncresources.IObservers;

public abstract class ObserversListener implements IndexResourceStateListener<IObserver, IObservers>
{
	public void onChildAdded(IObserver observer)
	{

	}

	public void onChildRemoved(IObserver observer)
	{

	}
}

/*
 * Observer callback base with an empty onChange overload carrying an OperationResult; the
 * one-argument onChange is still left abstract.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IObserver;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class ObserverListener implements SimpleResourceStateListener<IObserver>
{
	public void onChange(IObserver observer, OperationResult status)
	{

	}
}

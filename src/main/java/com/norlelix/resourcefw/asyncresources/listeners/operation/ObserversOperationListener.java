/*
 * Empty onRead for the observers collection, the one callback of OperationListener, left for a
 * subclass to override.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IObservers;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class ObserversOperationListener implements OperationListener<IObservers>
{

	@Override
	public void onRead(IObservers observers, String includeString, OperationResult result)
	{

	}

}

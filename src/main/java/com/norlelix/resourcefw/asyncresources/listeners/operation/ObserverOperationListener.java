/*
 * Supplies empty create, read, update and delete callbacks for an observer, and a subclass
 * overrides the ones it needs. onCreate and onUpdate get the IObserverCreation input next to the
 * observer, while onDelete and onRead do not.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IObserver;
import com.norlelix.resourcefw.creation.IObserverCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class ObserverOperationListener implements EditableResourceOperationListener<IObserver, IObserverCreation>
{
	@Override
	public void onCreate(IObserverCreation creation, IObserver observer, OperationResult result)
	{
	}

	@Override
	public void onDelete(IObserver observer, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IObserverCreation creation, IObserver observer, OperationResult result)
	{

	}

	@Override
	public void onRead(IObserver observer, String includeString, OperationResult result)
	{

	}
}

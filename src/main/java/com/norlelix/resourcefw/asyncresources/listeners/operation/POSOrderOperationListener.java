/*
 * Empty create, read, update and delete callbacks for a POS order, so a subclass overrides only
 * the ones it handles. onCreate and onUpdate also pass the IPOSOrderCreation input, while onDelete
 * passes just the order.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IPOSOrder;
import com.norlelix.resourcefw.creation.IPOSOrderCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class POSOrderOperationListener implements EditableResourceOperationListener<IPOSOrder, IPOSOrderCreation>
{
	@Override
	public void onCreate(IPOSOrderCreation creation, IPOSOrder posOrder, OperationResult result)
	{

	}

	@Override
	public void onRead(IPOSOrder posOrder, String includeString, OperationResult result)
	{

	}

	@Override
	public void onDelete(IPOSOrder posOrder, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IPOSOrderCreation creation, IPOSOrder posOrder, OperationResult result)
	{

	}
}

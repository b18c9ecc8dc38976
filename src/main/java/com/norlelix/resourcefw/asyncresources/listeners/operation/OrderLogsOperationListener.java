/*
 * Abstract listener for reads of the order logs collection, with an empty onRead that a subclass
 * replaces in order to act.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IOrderLogs;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class OrderLogsOperationListener implements OperationListener<IOrderLogs>
{
	@Override
	public void onRead(IOrderLogs orderLogs, String includeString, OperationResult result)
	{

	}


}

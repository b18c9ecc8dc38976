/*
 * Read-only base for an order log: its sole callback, onRead, is empty, and no create, update or
 * delete hooks exist.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IOrderLog;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class OrderLogOperationListener implements OperationListener<IOrderLog>
{
	@Override
	public void onRead(IOrderLog orderLog, String includeString, OperationResult result)
	{

	}

}

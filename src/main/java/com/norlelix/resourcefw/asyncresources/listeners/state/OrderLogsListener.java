/*
 * Order log collection callback base whose add and remove hooks are empty, so a subclass overrides
 * only the ones it needs.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IOrderLog;
import com.norlelix.resourcefw.asyncresources.IOrderLogs;

public abstract class OrderLogsListener implements IndexResourceStateListener<IOrderLog, IOrderLogs>
{
	public void onChildAdded(IOrderLog orderLog)
	{

	}

	public void onChildRemoved(IOrderLog orderLog)
	{

	}
}

/*
 * Order log callback base adding an empty onChange overload with an OperationResult; the
 * one-argument onChange stays abstract for subclasses.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IOrderLog;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class OrderLogListener implements SimpleResourceStateListener<IOrderLog>
{
	public void onChange(IOrderLog orderLog, OperationResult status)
	{

	}
}

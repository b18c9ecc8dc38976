/*
 * Order item callback base with an empty onChange overload that also takes an OperationResult;
 * subclasses must still supply onChange(IOrderItem).
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IOrderItem;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class OrderItemListener implements SimpleResourceStateListener<IOrderItem>
{
	public void onChange(IOrderItem orderItem, OperationResult status)
	{

	}
}

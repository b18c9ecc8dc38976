/*
 * Order item collection callback base; the child added and child removed hooks are empty defaults
 * for subclasses to override.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IOrderItem;
import com.norlelix.resourcefw.asyncresources.IOrderItems;

public abstract class OrderItemsListener implements IndexResourceStateListener<IOrderItem, IOrderItems>
{
	public void onChildAdded(IOrderItem orderItem)
	{

	}

	public void onChildRemoved(IOrderItem orderItem)
	{

	}
}

/*
 * Order collection callback base; both child hooks do nothing until a subclass overrides the one
 * it needs.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;

public abstract class OrdersListener implements IndexResourceStateListener<IOrder, IOrders>
{
	public void onChildAdded(IOrder order)
	{

	}

	public void onChildRemoved(IOrder order)
	{

	}
}

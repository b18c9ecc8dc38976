/*
 * Buyer collection callback base whose add and remove hooks do nothing, so subclasses override
 * only the hooks they need.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.asyncresources.IBuyers;

public abstract class BuyersListener implements IndexResourceStateListener<IBuyer, IBuyers>
{
	public void onChildAdded(IBuyer buyer)
	{

	}

	public void onChildRemoved(IBuyer buyer)
	{

	}
}

/*
 * Shop collection callback base; both child hooks are empty defaults, overridden selectively by
 * subclasses.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.IShops;

public abstract class ShopsListener implements IndexResourceStateListener<IShop, IShops>
{
	public void onChildAdded(IShop shop)
	{

	}

	public void onChildRemoved(IShop shop)
	{

	}
}

/*
 * Shop callback base adding an empty onChange overload with an OperationResult; subclasses still
 * implement onChange(IShop).
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class ShopListener implements SimpleResourceStateListener<IShop>
{
	public void onChange(IShop shop, OperationResult status)
	{

	}
}

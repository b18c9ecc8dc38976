/*
 * Empty implementations of every EditableResourceOperationListener callback for a shop, so a
 * subclass overrides only the create, update, delete or read events it cares about.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.creation.IShopCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class ShopOperationListener implements EditableResourceOperationListener<IShop, IShopCreation>
{
	@Override
	public void onCreate(IShopCreation creation, IShop shop, OperationResult result)
	{
		
	}

	@Override
	public void onDelete(IShop shop, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IShopCreation creation, IShop shop, OperationResult result)
	{

	}

	@Override
	public void onRead(IShop shop, String includeString, OperationResult result)
	{

	}


}

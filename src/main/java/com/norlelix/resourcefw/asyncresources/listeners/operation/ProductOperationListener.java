/*
 * Product listener base whose four callbacks (create, delete, update and read) all do nothing,
 * letting a subclass override just the events it must handle while the rest are ignored.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class ProductOperationListener implements EditableResourceOperationListener<IProduct, IProductCreation>
{

	@Override
	public void onCreate(IProductCreation creation, IProduct product, OperationResult result)
	{

	}

	@Override
	public void onDelete(IProduct product, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IProductCreation creation, IProduct product, OperationResult result)
	{

	}

	@Override
	public void onRead(IProduct product, String includeString, OperationResult result)
	{

	}
}

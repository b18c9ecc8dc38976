/*
 * Product callback base with an empty onChange overload taking an OperationResult;
 * onChange(IProduct) from the interface remains abstract.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class ProductListener implements SimpleResourceStateListener<IProduct>
{
	public void onChange(IProduct product, OperationResult status)
	{

	}
}

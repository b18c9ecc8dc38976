/*
 * Order callback base implementing the inherited one-argument onChange as a no-op.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IOrder;

public abstract class OrderListener implements SimpleResourceStateListener<IOrder>
{
	public void onChange(IOrder order)
	{

	}
}

/*
 * Buyer callback base with an empty onChange overload taking an OperationResult; the inherited
 * one-argument onChange stays abstract.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class BuyerListener implements SimpleResourceStateListener<IBuyer>
{
	public void onChange(IBuyer buyer, OperationResult status)
	{

	}
}

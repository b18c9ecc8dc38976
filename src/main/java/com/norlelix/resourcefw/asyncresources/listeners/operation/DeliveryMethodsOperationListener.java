/*
 * Base listener for reads of the delivery methods collection; onRead is its only callback, and its
 * empty body means a subclass overrides it only if it needs to.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IDeliveryMethods;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class DeliveryMethodsOperationListener implements OperationListener<IDeliveryMethods>
{
	@Override
	public void onRead(IDeliveryMethods deliveryMethods, String includeString, OperationResult result)
	{

	}
}

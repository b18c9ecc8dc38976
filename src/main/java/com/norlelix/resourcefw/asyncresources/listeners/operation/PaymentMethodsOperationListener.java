/*
 * Base listener for reads of the payment methods collection, whose single callback, onRead, has an
 * empty body for a subclass to override.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IPaymentMethods;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class PaymentMethodsOperationListener implements OperationListener<IPaymentMethods>
{
	@Override
	public void onRead(IPaymentMethods paymentMethods, String includeString, OperationResult result)
	{

	}
}

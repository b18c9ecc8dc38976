/*
 * Abstract payment method listener implementing onRead, onCreate, onDelete and onUpdate with empty
 * bodies, so a subclass overrides only the callbacks it needs and the others ignore their event.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IPaymentMethod;
import com.norlelix.resourcefw.creation.IPaymentMethodCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class PaymentMethodOperationListener implements EditableResourceOperationListener<IPaymentMethod, IPaymentMethodCreation>
{

	@Override
	public void onRead(IPaymentMethod paymentMethod, String includeString, OperationResult result)
	{

	}

	@Override
	public void onCreate(IPaymentMethodCreation creation, IPaymentMethod paymentMethod, OperationResult result)
	{

	}

	@Override
	public void onDelete(IPaymentMethod paymentMethod, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IPaymentMethodCreation creation, IPaymentMethod paymentMethod, OperationResult result)
	{

	}


}

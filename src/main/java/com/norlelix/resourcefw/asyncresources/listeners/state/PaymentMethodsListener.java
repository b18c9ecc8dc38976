/*
 * Payment method collection callback base; the add and remove hooks are empty, so subclasses
 * override only the ones relevant to them.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IPaymentMethod;
import com.norlelix.resourcefw.asyncresources.IPaymentMethods;

public abstract class PaymentMethodsListener implements IndexResourceStateListener<IPaymentMethod, IPaymentMethods>
{
	public void onChildAdded(IPaymentMethod method)
	{

	}

	public void onChildRemoved(IPaymentMethod method)
	{

	}
}

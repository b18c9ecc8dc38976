/*
 * Payment method callback base that implements the inherited one-argument onChange with an empty
 * body.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IPaymentMethod;

public abstract class PaymentMethodListener implements SimpleResourceStateListener<IPaymentMethod>
{
	public void onChange(IPaymentMethod method)
	{

	}
}

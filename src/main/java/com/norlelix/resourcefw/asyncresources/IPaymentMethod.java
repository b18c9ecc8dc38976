/*
 * Payment method resource, created via IPaymentMethodCreation, that exposes its shop as an IShop
 * resource.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IPaymentMethodCore;
import com.norlelix.resourcefw.creation.IPaymentMethodCreation;

public interface IPaymentMethod extends IPaymentMethodCore,  ISimpleResource<IPaymentMethod,IPaymentMethodCreation> {

	
	public IShop getShop();

	
}

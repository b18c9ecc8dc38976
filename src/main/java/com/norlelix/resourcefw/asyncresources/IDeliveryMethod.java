/*
 * Delivery method resource, created through IDeliveryMethodCreation, that exposes its shop as an
 * IShop resource.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IDeliveryMethodCore;
import com.norlelix.resourcefw.creation.IDeliveryMethodCreation;

public interface IDeliveryMethod extends IDeliveryMethodCore,  ISimpleResource<IDeliveryMethod,IDeliveryMethodCreation> {
	
	public IShop getShop();

	
}

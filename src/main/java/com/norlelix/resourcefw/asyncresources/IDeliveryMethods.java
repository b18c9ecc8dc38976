/*
 * Index resource listing delivery methods, narrowing getItems to a collection of IDeliveryMethod
 * resources.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IDeliveryMethodsCore;

import java.util.Collection;

public interface IDeliveryMethods extends IDeliveryMethodsCore,  IIndexResource<IDeliveryMethod,IDeliveryMethods> {
	public Collection<IDeliveryMethod> getItems();
	
}

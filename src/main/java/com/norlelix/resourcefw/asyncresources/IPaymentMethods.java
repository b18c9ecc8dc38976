/*
 * Index resource of payment methods, narrowing getItems to a collection of IPaymentMethod
 * resources.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IPaymentMethodsCore;

import java.util.Collection;

public interface IPaymentMethods extends IPaymentMethodsCore,  IIndexResource<IPaymentMethod,IPaymentMethods> {
	public Collection<IPaymentMethod> getItems();
	
    
}

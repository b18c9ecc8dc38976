/*
 * Creation contract for payment methods, linking the payment method fields to the IPaymentMethods
 * index and the IPaymentMethod resource.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IPaymentMethodCore;
import com.norlelix.resourcefw.asyncresources.IPaymentMethod;
import com.norlelix.resourcefw.asyncresources.IPaymentMethods;

public interface IPaymentMethodCreation
					extends
					IPaymentMethodCore,
					IResourceCreation<IPaymentMethodCreation, IPaymentMethods, IPaymentMethod> {

}

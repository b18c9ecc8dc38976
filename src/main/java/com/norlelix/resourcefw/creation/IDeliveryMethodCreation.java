/*
 * Creation contract for delivery methods, binding the delivery method fields to the
 * IDeliveryMethods index and the IDeliveryMethod resource type.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IDeliveryMethodCore;
import com.norlelix.resourcefw.asyncresources.IDeliveryMethod;
import com.norlelix.resourcefw.asyncresources.IDeliveryMethods;

public interface IDeliveryMethodCreation
					extends
					IDeliveryMethodCore,
					IResourceCreation<IDeliveryMethodCreation, IDeliveryMethods, IDeliveryMethod> {

}

/*
 * IPOSOrder resource created through IPOSOrderCreation; unlike IOrder, its workflow state is a
 * plain String and its items a plain collection, not an index resource.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IPOSOrderCore;
import com.norlelix.resourcefw.creation.IPOSOrderCreation;

import java.util.Collection;

public interface IPOSOrder extends IPOSOrderCore,  ISimpleResource<IPOSOrder,IPOSOrderCreation> {
    public IBuyer getBuyer();

    String getWorkflowState();

    public Collection<IOrderItem> getOrderItems();
}

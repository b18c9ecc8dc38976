/*
 * Index resource whose getItems returns a collection of IPOSOrder members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IPOSOrdersCore;

import java.util.Collection;

public interface IPOSOrders extends IPOSOrdersCore,  IIndexResource<IPOSOrder,IPOSOrders> {
    public Collection<IPOSOrder> getItems();
}

/*
 * Buyer resource with IBuyerCreation as its creation type, exposing its orders and street as
 * resources.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IBuyerCore;
import com.norlelix.resourcefw.creation.IBuyerCreation;

public interface IBuyer extends IBuyerCore, ISimpleResource<IBuyer,IBuyerCreation> {

    public IOrders getOrders();
    public IStreet getStreet();
}

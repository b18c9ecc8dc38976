/*
 * Index resource of orders; getItems is overridden to yield IOrder members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IOrdersCore;

import java.util.Collection;

public interface IOrders extends IOrdersCore, IIndexResource<IOrder,IOrders> {

    @Override
    public Collection<IOrder> getItems();
}

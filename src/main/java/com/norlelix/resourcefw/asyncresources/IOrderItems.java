/*
 * Index resource of order items, overriding getItems to return the IOrderItem members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IOrderItemsCore;

import java.util.Collection;

public interface IOrderItems extends IOrderItemsCore,  IIndexResource<IOrderItem,IOrderItems> {

    @Override
    public Collection<IOrderItem> getItems();
    
    
}

/*
 * Order item resource, created via IOrderItemCreation, that points to its order and product and to
 * two other order items through package and deal references.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IOrderItemCore;
import com.norlelix.resourcefw.creation.IOrderItemCreation;

public interface IOrderItem extends IOrderItemCore,  ISimpleResource<IOrderItem,IOrderItemCreation> {

    public IOrder getOrder();

    public IProduct getProduct();
    public IOrderItem getPackageRef();
    public IOrderItem getDealRef();
    
    
}

/*
 * Order resource created through IOrderCreation; its getters return the related buyer, shop,
 * workflow state, item and log indexes, and payment and delivery method as wrapped resource types.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IOrderCore;
import com.norlelix.resourcefw.creation.IOrderCreation;

public interface IOrder extends IOrderCore,  ISimpleResource<IOrder,IOrderCreation> {

    public IBuyer getBuyer();

    public IShop getShop();

    public IWorkflowState getWorkflowState();

    public IOrderItems getOrderItems();

    public IOrderLogs getOrderLogs();

    public IPaymentMethod getPaymentMethod();

    public IDeliveryMethod getDeliveryMethod();
    
    
}

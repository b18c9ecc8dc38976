/*
 * Shop resource created through IShopCreation and the hub of the model: from it come its
 * employees, owner, buyers, products and product root, workflow states and workflow root, orders,
 * binary resources, delivery and payment methods, tags and a franchise shop.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IShopCore;
import com.norlelix.resourcefw.creation.IShopCreation;

public interface IShop extends IShopCore, ISimpleResource<IShop,IShopCreation> {

    public IEmployees getEmployees();

    public IEmployee getOwner();

    public IBuyers getBuyers();

    public IProducts getProducts();

    public IProduct getProductRoot();

    public IWorkflowStates getWorkflowStates();

    public IOrders getOrders();

    public IWorkflowState getWorkflowRoot();

    public IBinaryResources getBinaryResources();

    public IDeliveryMethods getDeliveryMethods();
    public IPaymentMethods getPaymentMethods();

    public IShop getFranchise();

	public ITags getTags();
	
}

/*
 * Reads one shop and reaches what it holds: products and their root, orders, employees and owner,
 * workflow states and their root, buyers, binary resources, delivery and payment methods, tags,
 * its franchise shop, and its order attribute declarations.
 */
package com.norlelix.model;

import com.norlelix.model.datatypes.OrderAttributeDeclarationSet;

/**
 * The shop.
 */
public interface IShopCore extends ISimpleResourceCore {
	String getShortName();

	String getWorkflowType();

	OrderAttributeDeclarationSet getOrderAttributeDeclarations();

	IProductsCore getProducts();

	IProductCore getProductRoot();

	IOrdersCore getOrders();

	IEmployeesCore getEmployees();

	IWorkflowStatesCore getWorkflowStates();

	IWorkflowStateCore getWorkflowRoot();

	IEmployeeCore getOwner();

	IBuyersCore getBuyers();

	IBinaryResourcesCore getBinaryResources();

	IDeliveryMethodsCore getDeliveryMethods();

	IPaymentMethodsCore getPaymentMethods();

	IShopCore getFranchise();

	ITagsCore getTags();
}

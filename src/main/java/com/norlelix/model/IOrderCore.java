/*
 * Reads one shop order: its reference, seen flag, shop, buyer, current workflow state, items, log
 * entries, payment and delivery methods, and its attribute set.
 */
package com.norlelix.model;

import com.norlelix.model.datatypes.AttributeSet;

/**
 * The order of a shop.
 */
public interface IOrderCore extends ISimpleResourceCore {
	String getOrderRef();

	boolean isSeen();

	IShopCore getShop();

	IBuyerCore getBuyer();

	IWorkflowStateCore getWorkflowState();

	IOrderItemsCore getOrderItems();

	IOrderLogsCore getOrderLogs();

	IPaymentMethodCore getPaymentMethod();

	IDeliveryMethodCore getDeliveryMethod();

	AttributeSet getOrderAttributes();
}

/*
 * Creation contract for point-of-sale orders. It uses the same IOrders index and IOrder resource
 * types as IOrderCreation. It exposes the buyer, shop, payment method and delivery method as
 * related resources that can be read and set. It also offers read-only access to the order items
 * and the order logs.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IPOSOrderCore;
import com.norlelix.model.datatypes.OrderPaymentStatus;
import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.asyncresources.IDeliveryMethod;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrderItem;
import com.norlelix.resourcefw.asyncresources.IOrderLogs;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IPaymentMethod;
import com.norlelix.resourcefw.asyncresources.IShop;

import java.util.Collection;
import java.util.Date;

public interface IPOSOrderCreation extends IPOSOrderCore,
		IResourceCreation<IPOSOrderCreation, IOrders, IOrder> {

	public IBuyer getBuyer();

	public IShop getShop();

	/**
	 * Here the workflow state is a plain String, not the IWorkflowState resource used by
	 * IOrderCreation.
	 */
	public String getWorkflowState();

	/**
	 * There is no matching setter, so the items can only be read through this interface.
	 */
	public Collection<IOrderItem> getOrderItems();

	public IOrderLogs getOrderLogs();

	public IPaymentMethod getPaymentMethod();

	public IDeliveryMethod getDeliveryMethod();

	void setSeen(boolean seen);

	void setExpectedDeliveryTime(Date expectedDeliveryTime);

	void setConfirmedDeliveryTime(Date confirmedDeliveryTime);

	void setSellerComment(String sellercomment);

	/**
	 * Takes the OrderPaymentStatus datatype rather than a string.
	 */
	void setPaymentStatus(OrderPaymentStatus paymentStatus);

	void setBuyer(IBuyer buyer);

	void setOrderRef(String orderref);

	void setShop(IShop shop);

	void setWorkflowState(String workflowstate);

	void setPaymentMethod(IPaymentMethod pm);

	void setDeliveryMethod(IDeliveryMethod dm);
}

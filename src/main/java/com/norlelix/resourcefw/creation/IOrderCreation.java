/*
 * Creation contract for orders, tied to IOrders and IOrder. Beyond the order fields, it adds
 * setters for the seen flag, the expected and confirmed delivery times, the seller comment and the
 * workflow state.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IOrderCore;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;

import java.util.Date;

public interface IOrderCreation extends
		IOrderCore,
		IResourceCreation<IOrderCreation, IOrders, IOrder> {

	void setSeen(boolean seen);

	void setExpectedDeliveryTime(Date expectedDeliveryTime);
	
	void setConfirmedDeliveryTime(Date confirmedDeliveryTime);
	
	void setSellerComment(String sellercomment);

	/**
	 * Takes a workflow state resource, while IPOSOrderCreation takes the state as a String.
	 */
	void setWorkflowState(IWorkflowState workflowState);
}

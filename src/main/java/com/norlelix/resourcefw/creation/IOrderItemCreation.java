/*
 * Creation contract for order items, linking the item fields to the IOrderItems index and the
 * IOrderItem resource.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IOrderItemCore;
import com.norlelix.resourcefw.asyncresources.IOrderItem;
import com.norlelix.resourcefw.asyncresources.IOrderItems;

public interface IOrderItemCreation
					extends
					IOrderItemCore,
					IResourceCreation<IOrderItemCreation, IOrderItems, IOrderItem> {

}

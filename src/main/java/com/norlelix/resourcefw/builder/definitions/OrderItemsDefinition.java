package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IOrderItemsCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

/**
 * This class describes the structure and contents of an OrderItems response document.
 */
public class OrderItemsDefinition extends BaseResourceDefinition<IOrderItemsCore> {

	/**
	 * Fill the orderItemsDefinition instance with all valid fields.
	 */
	@Override
	protected void initialize() {
	  	// Each order_item element becomes one entry of items, parsed with OrderItemDefinition.
	  	putDescription(FieldName.items, NodeName.order_item, new IndexResourceParser(new OrderItemDefinition()));
	}

	@Override
	public String getRootNode() {
		return "order_items";
	}

}//ends class definition OrderItemsDefinition

/*
 * Lists the parsers for an order item: name and deal flag, decimal point amounts, attribute and
 * property nodes, references back to its order and product, and two references to other order
 * items for its package and deal.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IOrderItemCore;
import com.norlelix.resourcefw.builder.parsers.AttributeParser;
import com.norlelix.resourcefw.builder.parsers.BigDecimalParser;
import com.norlelix.resourcefw.builder.parsers.BooleanParser;
import com.norlelix.resourcefw.builder.parsers.PropertyParser;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

/**
 * This class describes the structure and contents of an OrderItem response document.
 */
public class OrderItemDefinition extends BaseResourceDefinition<IOrderItemCore> {

	public OrderItemDefinition() {}
	
	/**
	 * Fill the orderItemDefinition instance with all valid fields.
	 */
	@Override
	protected void initialize() {
        putDescription(NodeName.name, new StringParser());
        putDescription(NodeName.points_earned, new BigDecimalParser());
        putDescription(NodeName.points_spent, new BigDecimalParser());
		putDescription(NodeName.order, new ReferenceParser(new OrderDefinition()));
		putDescription(NodeName.product, new ReferenceParser(new ProductDefinition()));
		// Building OrderItemDefinition inside its own initialize does not recurse: the class is
		// already cached, so the new instance shares this map; package_ is filed under packageRef,
		// as deal_ is under dealRef.
		putDescription(FieldName.packageRef, NodeName.package_, new ReferenceParser(new OrderItemDefinition()));
        putDescription(NodeName.is_deal, new BooleanParser());
		putDescription(FieldName.dealRef, NodeName.deal_, new ReferenceParser(new OrderItemDefinition()));
		this.putDescription(NodeName.attributes, new AttributeParser());
        this.putDescription(NodeName.properties, new PropertyParser());
	}

	@Override
	public String getRootNode() {
		return "order_item";
	}

}

/*
 * Lists the nodes of an order document with the parser for each: strings, booleans, payment
 * status, dates and local dates, order attributes, decimal point totals, and references to the
 * shop, buyer, workflow state, items, logs, payment and delivery methods. The base constructor
 * fills these maps once per class and later instances share them.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IOrderCore;
import com.norlelix.resourcefw.builder.parsers.BigDecimalParser;
import com.norlelix.resourcefw.builder.parsers.BooleanParser;
import com.norlelix.resourcefw.builder.parsers.DateParser;
import com.norlelix.resourcefw.builder.parsers.LocalDateParser;
import com.norlelix.resourcefw.builder.parsers.OrderAttributeParser;
import com.norlelix.resourcefw.builder.parsers.OrderPaymentStatusParser;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

/**
 * This class describes the structure and contents of an Order response document.
 */
public class OrderDefinition extends BaseResourceDefinition<IOrderCore> {

	/**
	 * The empty body still runs the base constructor, which calls initialize only the first time
	 * an OrderDefinition is built.
	 */
	public OrderDefinition() {
		
	}
	/**
	 * Fill the orderDefinition instance with all possible fields for an Order.
	 */
	@Override
	protected void initialize() {
		this.putDescription(NodeName.order_ref, new StringParser());
		this.putDescription(NodeName.seller_comment, new StringParser());
		this.putDescription(NodeName.payment_status, new OrderPaymentStatusParser() );
		this.putDescription(NodeName.is_seen, new BooleanParser());
		this.putDescription(NodeName.is_asap_delivery, new BooleanParser());
		this.putDescription(NodeName.created_at, new DateParser() );
		this.putDescription(NodeName.expected_delivery_time, new LocalDateParser() );
		this.putDescription(NodeName.confirmed_delivery_time, new LocalDateParser() );
		this.putDescription(NodeName.order_attributes, new OrderAttributeParser());
        this.putDescription(NodeName.total_points_earned, new BigDecimalParser() );
        this.putDescription(NodeName.total_points_spent, new BigDecimalParser() );
        this.putDescription(NodeName.shop, new ReferenceParser(new ShopDefinition()));
		this.putDescription(NodeName.buyer, new ReferenceParser(new BuyerDefinition()));
		// The workflow_item node is filed under the separately named workflowState field.
		this.putDescription(FieldName.workflowState, NodeName.workflow_item, new ReferenceParser(new WorkflowStateDefinition()));
		// This chain leads back to OrderDefinition through the order item definition; because the
		// order entry is cached before initialize runs, that inner OrderDefinition shares this
		// partly filled map instead of recursing.
		this.putDescription(NodeName.order_items, new ReferenceParser(new OrderItemsDefinition()));
		this.putDescription(NodeName.order_logs, new ReferenceParser(new OrderLogsDefinition()));
		this.putDescription(NodeName.payment_method, new ReferenceParser(new PaymentMethodDefinition()));
        this.putDescription(NodeName.delivery_method, new ReferenceParser(new DeliveryMethodDefinition()));
	}


	@Override
	public String getRootNode() {
		return "order";
	}

} //ends class definition OrderDefinition

/*
 * Describes a point-of-sale order read under the order root node: reference, comments, payment
 * status, dates, point totals, workflow data, and references to its shop, buyer and order items.
 * Most nodes go through the two-argument form, which names only the node, while the three-argument
 * form also names the field a node fills when that field is not given by the node alone.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IPOSOrderCore;
import com.norlelix.resourcefw.builder.parsers.BigDecimalParser;
import com.norlelix.resourcefw.builder.parsers.BooleanParser;
import com.norlelix.resourcefw.builder.parsers.CollectionParser;
import com.norlelix.resourcefw.builder.parsers.DateParser;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;
import com.norlelix.resourcefw.builder.parsers.LocalDateParser;
import com.norlelix.resourcefw.builder.parsers.OrderPaymentStatusParser;
import com.norlelix.resourcefw.builder.parsers.POSWorkflowLogParser;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

public class POSOrderDefinition extends BaseResourceDefinition<IPOSOrderCore> {
    @Override
    protected void initialize() {
        this.putDescription(NodeName.order_ref, new StringParser());
        this.putDescription(NodeName.seller_comment, new StringParser());
        this.putDescription(NodeName.payment_status, new OrderPaymentStatusParser());
        // The seen field is filled from a node whose name differs from the field name, which is
        // why the field is given explicitly here.
        this.putDescription(FieldName.seen, NodeName.seen_in_peppershop, new BooleanParser());
        this.putDescription(NodeName.created_at, new DateParser());
        this.putDescription(NodeName.expected_delivery_time, new LocalDateParser());
        this.putDescription(NodeName.confirmed_delivery_time, new LocalDateParser());
        this.putDescription(NodeName.total_points_earned, new BigDecimalParser());
        this.putDescription(NodeName.total_points_spent, new BigDecimalParser());
        // The order total is kept as a string, while the two point totals above are parsed as
        // BigDecimal.
        this.putDescription(NodeName.total, new StringParser());
        // Each collection parser gets the same text as its node name as a second argument.
        this.putDescription(NodeName.workflow_transitions, new CollectionParser(new StringParser(), "workflow_transitions"));
        this.putDescription(NodeName.workflow_logs, new CollectionParser(new POSWorkflowLogParser(), "workflow_logs"));
        this.putDescription(NodeName.workflow_state, new StringParser());
        this.putDescription(NodeName.shop, new ReferenceParser(new ShopDefinition()));
        // The buyer is read from the link node, not from a node named after the buyer.
        this.putDescription(FieldName.buyer, NodeName.link, new ReferenceParser(new BuyerDefinition()));
        // Order items fill orderItems from order_item nodes, with order_items passed as the index
        // parser's second argument.
        this.putDescription(FieldName.orderItems, NodeName.order_item, new IndexResourceParser(new OrderItemDefinition(), "order_items"));
        // The order_items node itself gets an entry with no field and no parser.
        this.putDescription(FieldName.noField, NodeName.order_items, null);
    }

    @Override
    public String getRootNode() {
        return "order";
    }
}

/*
 * Describes the orders index under the orders root node: the items field collects order nodes,
 * each parsed through an order definition.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IOrdersCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class OrdersDefinition extends BaseResourceDefinition<IOrdersCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.order, new IndexResourceParser(new OrderDefinition()));
    }

    @Override
    public String getRootNode() {
        return "orders";
    }
}

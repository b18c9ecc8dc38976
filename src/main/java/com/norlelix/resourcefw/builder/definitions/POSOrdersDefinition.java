/*
 * Describes the POS orders index under the orders root node; unlike the plain orders index, items
 * are read from link nodes, each parsed as a POS order.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IPOSOrdersCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class POSOrdersDefinition extends BaseResourceDefinition<IPOSOrdersCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.link, new IndexResourceParser(new POSOrderDefinition()));
    }

    @Override
    public String getRootNode() {
        return "orders";
    }
}

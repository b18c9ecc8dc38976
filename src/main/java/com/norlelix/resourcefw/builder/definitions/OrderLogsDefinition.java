/*
 * Describes the order_logs index: its items field is filled from order_log nodes, each parsed
 * through a new order log definition, and order_log is returned as the default include instead of
 * the inherited value.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IOrderLogsCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class OrderLogsDefinition extends BaseResourceDefinition<IOrderLogsCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.order_log, new IndexResourceParser(new OrderLogDefinition()));
    }

    @Override
    public String getRootNode() {
        return "order_logs";
    }

    @Override
    public String getDefaultInclude() {
        return "order_log";
    }
}

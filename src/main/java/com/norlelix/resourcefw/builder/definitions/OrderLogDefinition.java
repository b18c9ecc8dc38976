/*
 * Describes how an order log resource is read under the order_log root node: a creation date, a
 * reference to its order, and a workflow state taken from the workflow_item node by a log event
 * parser.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IOrderLogCore;
import com.norlelix.resourcefw.builder.parsers.DateParser;
import com.norlelix.resourcefw.builder.parsers.LogEventParser;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;

public class OrderLogDefinition extends BaseResourceDefinition<IOrderLogCore> {
    @Override
    protected void initialize() {
        this.putDescription(NodeName.created_at, new DateParser());
        this.putDescription(NodeName.order, new ReferenceParser(new OrderDefinition()));
        // The event node is registered against FieldName.noField with a null parser, so it has an
        // entry but no target field and no parser.
        this.putDescription(FieldName.noField, NodeName.event, null);
        this.putDescription(FieldName.workflowState, NodeName.workflow_item, new LogEventParser());
    }

    @Override
    public String getRootNode() {
        return "order_log";
    }
}

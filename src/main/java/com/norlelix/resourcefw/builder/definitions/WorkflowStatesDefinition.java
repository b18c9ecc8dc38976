/*
 * Describes the workflow_items index: items come from workflow_item nodes, each parsed as a
 * workflow state, and workflow_item is returned as the default include instead of the inherited
 * value.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IWorkflowStatesCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class WorkflowStatesDefinition extends BaseResourceDefinition<IWorkflowStatesCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.workflow_item, new IndexResourceParser(new WorkflowStateDefinition()));
    }

    @Override
    public String getRootNode() {
        return "workflow_items";
    }

    @Override
    public String getDefaultInclude() {
        return "workflow_item";
    }
}

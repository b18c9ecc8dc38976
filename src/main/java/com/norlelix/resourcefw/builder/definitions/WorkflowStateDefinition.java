/*
 * Describes one workflow state, read under the workflow_item root node: its name, a success flag,
 * its actions, and references to its shop and its parent state.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IWorkflowStateCore;
import com.norlelix.resourcefw.builder.parsers.BooleanParser;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;
import com.norlelix.resourcefw.builder.parsers.WorkflowActionParser;

public class WorkflowStateDefinition extends BaseResourceDefinition<IWorkflowStateCore> {
    @Override
    protected void initialize() {
        this.putDescription(NodeName.name, new StringParser());
        this.putDescription(NodeName.is_successful, new BooleanParser());
        this.putDescription(NodeName.actions, new WorkflowActionParser());
        this.putDescription(NodeName.shop, new ReferenceParser(new ShopDefinition()));
        // A state's parent is another workflow state, so states nest through this reference to a
        // new definition of the same class.
        this.putDescription(NodeName.parent, new ReferenceParser(new WorkflowStateDefinition()));
    }

    @Override
    public String getRootNode() {
        return "workflow_item";
    }
}

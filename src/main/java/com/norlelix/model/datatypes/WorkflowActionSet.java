package com.norlelix.model.datatypes;

/**
 * The actions of a workflow state, in the server's order.
 */
public class WorkflowActionSet extends NamedItemSet<WorkflowAction> {
	private static final long serialVersionUID = 1L;
}

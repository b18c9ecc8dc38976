package com.norlelix.model;

import com.norlelix.model.datatypes.WorkflowActionSet;

/**
 * The state of the order workflow.
 */
public interface IWorkflowStateCore extends ISimpleResourceCore {
	WorkflowActionSet getActions();

	IShopCore getShop();

	IWorkflowStateCore getParent();
}

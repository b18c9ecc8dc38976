package com.norlelix.model;

/**
 * The entry of an order's workflow log.
 */
public interface IOrderLogCore extends ISimpleResourceCore {
	IOrderCore getOrder();

	IWorkflowStateCore getWorkflowState();
}

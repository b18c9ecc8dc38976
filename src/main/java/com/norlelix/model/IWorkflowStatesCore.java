package com.norlelix.model;

/**
 * A list of WorkflowState resources.
 */
public interface IWorkflowStatesCore extends IIndexResourceCore<IWorkflowStateCore> {
}

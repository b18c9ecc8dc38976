/*
 * Joins Runnable and SelfValidating so that a workflow action can be checked with isValid before
 * run is called.
 */
package com.norlelix.resourcefw.workflow;

public interface WorkflowActionBase extends Runnable, SelfValidating {
}

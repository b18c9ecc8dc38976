/*
 * Abstract listener for reads of the workflow states collection; its sole callback, onRead, does
 * nothing until a subclass overrides it.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IWorkflowStates;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class WorkflowStatesOperationListener implements OperationListener<IWorkflowStates>
{
	@Override
	public void onRead(IWorkflowStates workflowStates, String includeString, OperationResult result)
	{

	}
}

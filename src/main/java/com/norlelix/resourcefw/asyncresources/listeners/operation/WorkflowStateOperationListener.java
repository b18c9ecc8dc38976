/*
 * Empty create, delete, update and read callbacks for a workflow state, letting a subclass
 * override only the events it handles. Because the class is abstract, even a listener that reacts
 * to nothing needs a subclass, for example an anonymous one.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.creation.IWorkflowStateCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class WorkflowStateOperationListener implements EditableResourceOperationListener<IWorkflowState, IWorkflowStateCreation>
{
	@Override
	public void onCreate(IWorkflowStateCreation creation, IWorkflowState workflowState, OperationResult result)
	{
	}

	@Override
	public void onDelete(IWorkflowState workflowState, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IWorkflowStateCreation creation, IWorkflowState workflowState, OperationResult result)
	{

	}

	@Override
	public void onRead(IWorkflowState workflowState, String includeString, OperationResult result)
	{

	}
}

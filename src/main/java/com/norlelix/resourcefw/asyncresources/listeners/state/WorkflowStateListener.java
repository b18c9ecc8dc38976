/*
 * Workflow state callback base adding an empty onChange overload with an OperationResult;
 * onChange(IWorkflowState) is still left for subclasses.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class WorkflowStateListener implements SimpleResourceStateListener<IWorkflowState>
{
	public void onChange(IWorkflowState state, OperationResult status)
	{

	}
}

/*
 * Workflow state collection callback base; the child added and child removed hooks are empty, so a
 * subclass overrides just the ones it uses.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.asyncresources.IWorkflowStates;

public abstract class WorkflowStatesListener implements IndexResourceStateListener<IWorkflowState, IWorkflowStates>
{
	public void onChildAdded(IWorkflowState state)
	{

	}

	public void onChildRemoved(IWorkflowState state)
	{

	}
}

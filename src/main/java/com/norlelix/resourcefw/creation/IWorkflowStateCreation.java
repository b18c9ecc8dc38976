/*
 * Creation contract for workflow states, tying the workflow state fields to the IWorkflowStates
 * index and the IWorkflowState resource.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IWorkflowStateCore;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.asyncresources.IWorkflowStates;

public interface IWorkflowStateCreation
					extends
					IWorkflowStateCore,
					IResourceCreation<IWorkflowStateCreation, IWorkflowStates, IWorkflowState> {

}

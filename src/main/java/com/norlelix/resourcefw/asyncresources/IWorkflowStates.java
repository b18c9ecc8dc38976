/*
 * Index resource of workflow states, with getItems returning IWorkflowState members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IWorkflowStatesCore;

import java.util.Collection;

public interface IWorkflowStates extends IWorkflowStatesCore,  IIndexResource<IWorkflowState,IWorkflowStates> {

    public Collection<IWorkflowState> getItems();
	
}

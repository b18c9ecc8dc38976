/*
 * Workflow state resource created through IWorkflowStateCreation, linked to its shop and to a
 * parent workflow state.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IWorkflowStateCore;
import com.norlelix.resourcefw.creation.IWorkflowStateCreation;

public interface IWorkflowState extends IWorkflowStateCore, ISimpleResource<IWorkflowState,IWorkflowStateCreation> {


    public IShop getShop();

    public IWorkflowState getParent();
}

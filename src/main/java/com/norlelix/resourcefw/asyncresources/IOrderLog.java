/*
 * Order log resource with a wildcard creation type, referring to its order and a workflow state.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IOrderLogCore;
import com.norlelix.resourcefw.creation.IResourceCreation;

public interface IOrderLog extends IOrderLogCore, ISimpleResource<IOrderLog,IResourceCreation<?,?,?>> {

    public IOrder getOrder();

    public IWorkflowState getWorkflowState();
	
}

/*
 * Extends the read-only OperationListener with create, update and delete callbacks, so an
 * implementer must supply all four.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.OperationResult;

/**
 * Because T is passed on to OperationListener, ISimpleResource must be a subtype of IResource for
 * this to compile.
 */
public interface EditableResourceOperationListener<T extends ISimpleResource<?, ?>, V extends IResourceCreation<?, ?, ?>> extends OperationListener<T>
{
	void onCreate(V creation, T resource, OperationResult result);

	void onUpdate(V creation, T resource, OperationResult result);

	void onDelete(T resource, OperationResult result);
}

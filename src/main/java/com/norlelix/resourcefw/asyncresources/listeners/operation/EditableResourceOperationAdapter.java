/*
 * Concrete do-nothing implementation of EditableResourceOperationListener over wildcard resource
 * and creation types, so it can be instantiated directly or subclassed to override a few
 * callbacks. Java generics are invariant, so it does not satisfy a parameter typed with a specific
 * pair such as IBuyer and IBuyerCreation.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public class EditableResourceOperationAdapter implements EditableResourceOperationListener<ISimpleResource<?, ?>, IResourceCreation<?, ?, ?>>
{
	@Override
	public void onCreate(IResourceCreation<?, ?, ?> creation, ISimpleResource<?, ?> resource, OperationResult result)
	{

	}

	@Override
	public void onDelete(ISimpleResource<?, ?> resource, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IResourceCreation<?, ?, ?> creation, ISimpleResource<?, ?> resource, OperationResult result)
	{

	}

	@Override
	public void onRead(ISimpleResource<?, ?> resource, String includeString, OperationResult result)
	{

	}
}

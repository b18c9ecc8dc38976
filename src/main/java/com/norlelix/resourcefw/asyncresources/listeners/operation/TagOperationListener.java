/*
 * Tag listener base with empty create, read, update and delete callbacks, so a subclass overrides
 * just the events it reacts to and ignores the rest.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.ITag;
import com.norlelix.resourcefw.creation.ITagCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class TagOperationListener implements EditableResourceOperationListener<ITag, ITagCreation>
{

	@Override
	public void onCreate(ITagCreation creation, ITag tag, OperationResult result)
	{

	}

	@Override
	public void onRead(ITag tag, String includeString, OperationResult result)
	{

	}

	@Override
	public void onUpdate(ITagCreation creation, ITag tag, OperationResult result)
	{

	}

	@Override
	public void onDelete(ITag tag, OperationResult result)
	{

	}
}

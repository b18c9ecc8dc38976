/*
 * Tag callback base with an empty onChange overload carrying an OperationResult; the one-argument
 * onChange stays abstract.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.ITag;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class TagListener implements SimpleResourceStateListener<ITag>
{
	public void onChange(ITag tag, OperationResult status)
	{

	}
}

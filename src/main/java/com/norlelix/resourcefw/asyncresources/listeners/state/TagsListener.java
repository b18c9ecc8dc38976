/*
 * Tag collection callback base whose add and remove hooks do nothing, so subclasses override only
 * the hooks they need.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.ITag;
import com.norlelix.resourcefw.asyncresources.ITags;

public abstract class TagsListener implements IndexResourceStateListener<ITag, ITags>
{
	public void onChildAdded(ITag tag)
	{

	}

	public void onChildRemoved(ITag tag)
	{

	}
}

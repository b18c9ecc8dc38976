/*
 * Base for reads of the tags collection; a subclass overrides the empty onRead to act on them.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.ITags;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class TagsOperationListener implements OperationListener<ITags>
{
	@Override
	public void onRead(ITags tags, String includeString, OperationResult result)
	{

	}


}

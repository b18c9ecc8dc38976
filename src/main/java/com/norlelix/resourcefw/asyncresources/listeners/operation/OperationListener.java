/*
 * Root listener contract with a single callback, onRead, which receives the resource, the include
 * string and the OperationResult.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.creation.OperationResult;

public interface OperationListener<T extends IResource>
{
	void onRead(T resource, String includeString, OperationResult result);
}

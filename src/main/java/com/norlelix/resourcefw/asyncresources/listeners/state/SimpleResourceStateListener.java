/*
 * Declares one callback, onChange, which receives the changed simple resource of type T.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.ISimpleResource;

public interface SimpleResourceStateListener<T extends ISimpleResource<?,?>> extends ResourceStateListener<T>
{
	public void onChange(T resource);
}

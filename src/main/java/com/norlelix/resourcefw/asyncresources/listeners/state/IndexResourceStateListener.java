/*
 * Declares callbacks for an index resource K holding children of type T, one for a child added and
 * one for a child removed; K's bound refers back to K itself.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;

public interface IndexResourceStateListener<T extends ISimpleResource<?,?>, K extends IIndexResource<T, K>> extends ResourceStateListener<K>
{
	public void onChildAdded(T child);
	public void onChildRemoved(T child);
}

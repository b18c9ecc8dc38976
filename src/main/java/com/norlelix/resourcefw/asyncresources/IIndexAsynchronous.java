/*
 * Listener contract for index resources: besides adding and removing listeners, it declares
 * notifications for a member resource being added or deleted.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.resourcefw.asyncresources.listeners.state.IndexResourceStateListener;

public interface IIndexAsynchronous<T extends ISimpleResource<?,?>,V extends IIndexResource<T,V>,K extends IndexResourceStateListener<T,V>> extends IAsynchronous<V,K>{
	void notifyResourceAdded(T r);
	void notifyResourceDeleted(T r);
}

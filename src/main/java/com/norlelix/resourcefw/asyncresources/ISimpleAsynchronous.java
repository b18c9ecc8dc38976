/*
 * Listener contract for single resources, with state listeners typed to T and a notification that
 * carries the resource's new state as a T.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.resourcefw.asyncresources.listeners.state.SimpleResourceStateListener;
import com.norlelix.resourcefw.creation.IResourceCreation;

public interface ISimpleAsynchronous<T extends ISimpleResource<?,?>,V extends IResourceCreation<?,?,?>,K extends SimpleResourceStateListener<T>> extends IAsynchronous<T,K> {
	
	void notifyResourceStateChanged(T newResource);
}

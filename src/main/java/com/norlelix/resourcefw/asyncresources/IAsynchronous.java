/*
 * Contract for resources whose state listeners, typed by K, can be added and removed.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.resourcefw.asyncresources.listeners.state.ResourceStateListener;

public interface IAsynchronous<T extends IResource,K extends ResourceStateListener<T>> {
	void addResourceStateListener(K l);
	void removeResourceStateListener(K l);
}

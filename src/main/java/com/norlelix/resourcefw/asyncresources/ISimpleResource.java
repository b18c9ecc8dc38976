/*
 * Single resource type T tied to its creation type K; it combines the core simple resource with
 * typed state listeners and hands out its creation object through getResourceCreation.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.ISimpleResourceCore;
import com.norlelix.resourcefw.asyncresources.listeners.state.SimpleResourceStateListener;
import com.norlelix.resourcefw.creation.IResourceCreation;

public interface ISimpleResource<T extends ISimpleResource<?,?>,K extends IResourceCreation<?,?,?>>
		extends IResource, ISimpleResourceCore,  ISimpleAsynchronous<T,K,SimpleResourceStateListener<T>>{
	K getResourceCreation();

}

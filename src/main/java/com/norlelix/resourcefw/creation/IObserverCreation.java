/*
 * Creation contract for observers, tied to IObservers and IObserver, which adds a resource that
 * can be read and set.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IObserverCore;
import com.norlelix.resourcefw.asyncresources.IObserver;
import com.norlelix.resourcefw.asyncresources.IObservers;
import com.norlelix.resourcefw.asyncresources.IResource;

public interface IObserverCreation extends
		IObserverCore,
		IResourceCreation<IObserverCreation, IObservers, IObserver> {

	/**
	 * The observed resource, as opposed to getSimpleResource, which returns the observer itself.
	 */
	IResource getResource();
	
	public void setResource(IResource resource);
	
}

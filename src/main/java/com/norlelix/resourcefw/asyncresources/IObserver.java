/*
 * Observer resource with a wildcard creation type, linking to a general IResource and to an IPeer.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IObserverCore;
import com.norlelix.resourcefw.creation.IResourceCreation;

public interface IObserver extends IObserverCore, ISimpleResource<IObserver,IResourceCreation<?,?,?>> {

    public IResource getResource();

    public IPeer getPeer();
}

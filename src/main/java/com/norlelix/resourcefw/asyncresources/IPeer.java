/*
 * Peer resource with a wildcard creation type, giving access to its events and observers indexes.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IPeerCore;
import com.norlelix.resourcefw.creation.IResourceCreation;

public interface IPeer extends IPeerCore, ISimpleResource<IPeer,IResourceCreation<?,?,?>> {
	
    public IEvents getEvents();

    public IObservers getObservers();
}

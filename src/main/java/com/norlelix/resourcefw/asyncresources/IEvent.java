/*
 * Event resource with a wildcard creation type, exposing its observer and peer as resources.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IEventCore;
import com.norlelix.resourcefw.creation.IResourceCreation;

public interface IEvent extends IEventCore, ISimpleResource<IEvent,IResourceCreation<?,?,?>> {

    public IObserver getObserver();

    public IPeer getPeer();
}

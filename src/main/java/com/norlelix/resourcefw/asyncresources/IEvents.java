/*
 * Index resource of events; getItems overrides the inherited method to return IEvent items.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IEventsCore;

import java.util.Collection;

public interface IEvents extends IEventsCore,  IIndexResource<IEvent,IEvents> {

    @Override
    public Collection<IEvent> getItems();
}

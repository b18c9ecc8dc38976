/*
 * Index resource of observers whose getItems yields IObserver members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IObserversCore;

import java.util.Collection;

public interface IObservers extends IObserversCore,  IIndexResource<IObserver,IObservers> {
    public Collection<IObserver> getItems();
}

/*
 * Index resource of buyers; getItems returns its members as IBuyer instances.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IBuyersCore;

import java.util.Collection;

public interface IBuyers extends IBuyersCore,  IIndexResource<IBuyer,IBuyers> {

    public Collection<IBuyer> getItems();
}

/*
 * Index resource of shops; getItems is overridden to return IShop members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IShopsCore;

import java.util.Collection;

public interface IShops extends IShopsCore,  IIndexResource<IShop,IShops> {

    @Override
    public Collection<IShop> getItems();
}

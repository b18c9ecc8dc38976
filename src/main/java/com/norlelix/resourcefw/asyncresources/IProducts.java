/*
 * Index resource of products, overriding getItems to return IProduct members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IProductsCore;

import java.util.Collection;

public interface IProducts extends IProductsCore,  IIndexResource<IProduct,IProducts> {

    @Override
    public Collection<IProduct> getItems();
}

/*
 * Tag resource created through ITagCreation, exposing its products index and its shop.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.ITagCore;
import com.norlelix.resourcefw.creation.ITagCreation;

public interface ITag extends ITagCore, ISimpleResource<ITag,ITagCreation> {

    public IProducts getProducts();

    public IShop getShop();
}

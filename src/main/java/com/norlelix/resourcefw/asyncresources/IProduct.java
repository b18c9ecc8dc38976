/*
 * Product resource created through IProductCreation, linked to its parent product, next sibling,
 * shop and tags. Besides the core model it gives its own attribute declarations and a
 * PropertyDefinitionSet whose picture and thumbnail come back as binary resources.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IProductCore;
import com.norlelix.model.datatypes.ProductAttributeDeclarationSet;
import com.norlelix.resourcefw.creation.IProductCreation;

import java.util.Collection;

public interface IProduct extends IProductCore, ISimpleResource<IProduct,IProductCreation> {

    public static final String PROPERTY_PICTURE = "picture";
    public static final String PROPERTY_THUMBNAIL = "thumbnail";

    public ProductAttributeDeclarationSet getOwnAttributeDeclarations();
    public PropertyDefinitionSet getPropertyDefinitions();

    public IProduct getParent();
    public IShop getShop();

    public IProduct getNextSibling();

    public Collection<ITag> getTags();

    
}

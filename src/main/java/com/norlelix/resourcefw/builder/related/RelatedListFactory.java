package com.norlelix.resourcefw.builder.related;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.IShopCreation;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches to one source per resource family. A type with no source gives null, so callers must
 * handle null.
 */
public class RelatedListFactory {

    /**
     * Keyed by IProduct.class or IShop.class, not by concrete class. It is filled lazily with one
     * shared source per key.
     */
    private static Map<Class<? extends IResource>, IRelatedListSource> sources = 
            new HashMap<Class<? extends IResource>, IRelatedListSource>();
    
    /**
     * Provides information about resources to be read or deleted when the given resource is read / deleted
     * 
     * @param resource Resource being read or deleted
     */
    public static RelatedList getRelatedResources(ISimpleResource resource) {
        IRelatedListSource source = getOrCreateSource(resource);
        if (source != null) {
            return source.getRelatedResources(resource);
        }
        return null;
    }
    
    /**
     * Provides information about resources to be read or deleted when the given resource is created / updated / deleted
     * 
     * @param creation Parameter object for resource creation
     */
    public static RelatedList getRelatedResources(IResourceCreation creation) {
        IRelatedListSource source = getOrCreateSource(creation);
        if (source != null) {
            return source.getRelatedResources(creation);
        }
        return null;
    }
    
    private static IRelatedListSource getOrCreateSource(IResourceCore resource) {
        IRelatedListSource result; 
        // Products and product creations share one source instance, which serves both overloads.
        if (resource instanceof IProduct || resource instanceof IProductCreation) {
            Class<? extends IProduct> key = IProduct.class;
            result = sources.get(key);
            if (result == null) {
                result = new ProductRelatedListSource();
                sources.put(key, result);
            }
            return result;
        }
        if (resource instanceof IShop || resource instanceof IShopCreation) {
            Class<? extends IShop> key = IShop.class;
            result = sources.get(key);
            if (result == null) {
                result = new ShopRelatedListSource();
                sources.put(key, result);
            }
            return result;
        }
            
        return null;
    }
    
}

/*
 * Maps a resource to a cache updater: orders resources get a new OrdersCacheUpdater, which is
 * registered on that resource before it is returned.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.IShop;

public class CacheUpdaterFactory {

    public static CacheUpdater getCacheUpdater(IShop rootShop, IResource resource, ResourceCoreService coreService){
        if(resource instanceof IOrders){
            CacheUpdater cacheUpdater = new OrdersCacheUpdater(rootShop, coreService);
            cacheUpdater.registerResource(resource);
            return cacheUpdater;
        }
        // Any other resource yields null.
        return null;
    }

}

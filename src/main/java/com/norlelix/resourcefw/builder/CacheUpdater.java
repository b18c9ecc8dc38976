package com.norlelix.resourcefw.builder;

import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.IShop;

/**
 * Base for updaters that hold one registered resource between registerResource and releaseResource
 * and keep its cache current while they hold it.
 */
public abstract class CacheUpdater {

    protected ResourceCoreService coreService;

    protected IShop rootShop;

    public CacheUpdater(IShop shop, ResourceCoreService coreService) {
        this.coreService = coreService;
        this.rootShop = shop;
    }

    /**
     * Starts tracking the given resource so the cache can be updated on its changes.
     */
    public abstract void registerResource(IResource resource);

    /**
     * Object should release all of captured resources and clean up internal fields.
     * Method should be called when execution is completed.
     */
    public abstract void releaseResource(boolean success);

}

/*
 * Front for the resource cache that checks a started flag before every operation and selects the
 * backing cache by type, with Ehcache as the default. One manager per cache type is created on
 * first request and then reused from a static map. A manager starts stopped, so until start is
 * called, lookups return null and puts, removals and clears do nothing; stop shuts the backing
 * cache down and returns to that state.
 */
package com.norlelix.resourcefw.cache;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.model.IPeerCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static Map<Class<? extends IResourceCache>, CacheManager> instanceMap = 
            new HashMap<Class<? extends IResourceCache>, CacheManager>();
    
    private static Class<? extends IResourceCache> DEFAULT_TYPE = EhcacheResourceCache.class;
    
    public static CacheManager getInstance() {
        return getInstance(DEFAULT_TYPE);
    }
    
    public static CacheManager getInstance(Class<? extends IResourceCache> cacheType) {
        CacheManager result = instanceMap.get(cacheType);
        if (result == null) {
            result = new CacheManager(cacheType);
            instanceMap.put(cacheType, result);
        }
        return result;
    }
    
    private IResourceCache cache;
    
    private boolean stopped = true;
    
    /**
     * MapResourceCache is shared through its own getInstance, while the Ehcache variant is
     * constructed fresh; any other type is rejected.
     */
    private CacheManager(Class<? extends IResourceCache> cacheType) {
        if (MapResourceCache.class == cacheType) {
            cache = MapResourceCache.getInstance();
        }
        if (EhcacheResourceCache.class == cacheType) {
            cache = new EhcacheResourceCache();
        }
        if (cache == null) {
            throw new IllegalArgumentException("Unknown cache type: " + cacheType);
        }
    }
    
    public void start() {
        stopped = false;
        cache.initialize();
    }
    
    public void stop() {
        cache.shutDown();
        stopped = true;
    }

    public IResourceCore getFromCache(String url) {
        if (stopped) {
            return null;
        }
        return cache.get(url);
    }
    
    public void putToCache(IResourceCore resource) {
        Class<? extends IResourceCore> resourceClass = ResourceUtil.getResourceClass(resource);
        // Peer cores are never cached.
        if (IPeerCore.class != resourceClass && !stopped) {
            cache.put(resource);
        }
    }
    
    public void removeFromCache(IResourceCore resource) {
        if (!stopped) 
            cache.remove(resource);
    }
    
    public void removeFromCache(String url) {
        if (!stopped) {
            // Looks the entry up first and removes the stored resource, so a URL with nothing
            // cached is a no-op.
            IResourceCore resource = getFromCache(url);
            if (resource != null) {
                cache.remove(resource);
            }
        }
    }
    
    public void resourceCreated(IResourceCore resource) {
        if (resource instanceof IBinaryResourceCore && !stopped) {
            cache.clearCache("shops.x.binaryresources");
        }
    }
    
    public void resourceUpdated(IResourceCore resource) {
        // no implementation
    }

    public void resourceDeleted(IResourceCore resource) {
        removeFromCache(resource);
    }
}

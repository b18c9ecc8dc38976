/*
 * Contract for storing resource cores by URL, with lifecycle calls and clearing a whole cache by
 * name.
 */
package com.norlelix.resourcefw.cache;

import com.norlelix.model.IResourceCore;

public interface IResourceCache {

    IResourceCore get(String url);
    void put(IResourceCore resource);
    void remove(IResourceCore resource);
    void shutDown();
    void initialize();
    void clearCache(String cacheName);
}

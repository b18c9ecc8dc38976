/*
 * Loads an orders resource and an observer resource from two XML files while a map-backed cache is
 * installed. It then checks that the observer's referenced resource has the same URL as the
 * orders, and that the handler of the orders reports IOrdersCore as its resource class.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IObserverCore;
import com.norlelix.model.IOrdersCore;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCoreHandler;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.resourcefw.cache.MapResourceCache;
import com.norlelix.resourcefw.util.ResourceUtil;

public class TestMissingInCache extends ResourceTestBase {

    public void test() throws Exception {
        // The cache is installed on the factory before either file is loaded.
        ResourceCoreFactory.setCacheManager(CacheManager.getInstance(MapResourceCache.class));

        IOrdersCore orders = resourceFromFile(IOrdersCore.class, "testfiles/misc/ordersForPeriod.xml");
        IObserverCore observer = resourceFromFile(IObserverCore.class, "testfiles/misc/observer.xml");

        // Links the two loaded files: the resource returned by the observer must carry the same
        // URL as the orders object.
        assertEquals(observer.getResource().getUrl(), orders.getUrl());
        ResourceCoreHandler handler = ResourceUtil.getHandler(orders);
        assertEquals(IOrdersCore.class, handler.getResourceClass());
    }
}

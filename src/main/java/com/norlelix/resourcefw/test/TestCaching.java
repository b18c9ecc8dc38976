/*
 * Tests repeated reads of an order through the service, and whether an include expression can be
 * answered fully from the resource cache. testRereading runs a scenario file in which a random
 * number of reads of the first order is issued, with completions counted under a shared lock. The
 * include tests load an orders file after installing a map-backed cache manager on
 * ResourceCoreFactory. They optionally evict urls from it, then compare
 * IncludeRepresentation.isCached with the expected result.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IOrdersCore;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrderOperationListener;
import com.norlelix.resourcefw.builder.IncludeRepresentation;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.resourcefw.cache.MapResourceCache;
import com.norlelix.resourcefw.creation.OperationResult;

import java.util.Properties;

public class TestCaching extends ResourcefwTest {

	public void testRereading() throws Throwable {
		new InteractionBase() {
			// readCount is only changed inside synchronized(mutex) in the read callbacks.
			int readCount = 0; 
			
			// Math.random()*90 lies in [0,90), and the cast truncates it to 0..89, so adding 10
			// gives 10..99 reads. For example, 0.5 gives 45+10=55.
			int randNumber = (int) (Math.random()*90)+10;

			protected void testCore() throws Throwable {
				IOrder order = getRootShop().getOrders().getItems().iterator().next();
				for (int i=0; i<randNumber; i++) {
					getService().read(order, new OrderOperationListener() {
						public void onRead(IOrder order, String includeString, OperationResult result) {
							synchronized (mutex) {
								readCount++;
								// Once the count reaches randNumber, notifyAll wakes whatever
								// waits on the inherited mutex. Using >= still wakes it if extra
								// callbacks arrive.
								if (readCount >= randNumber) mutex.notifyAll();
							}
						}
					});
				}
			}
			
			protected void testDone() throws Throwable {
				// The equality check fails if any read callback is missing or fires more than
				// once.
				assertEquals(randNumber, readCount);
			}
		}.run("testfiles/scenarios/Caching.tsc");
	}

	public void testIncludeRepresentationAllCached() throws Throwable {
		String include =  "order.(order_items.order_item+order_logs.order_log+buyer)";
		checkOrdersWithInclude(include, true);
	}
  
	public void testIncludeRepresentationNotAllCached() throws Throwable {
		// Unlike the all-cached case, this adds workflow_item below order_log, and the include is
		// expected not to be fully cached.
		String include =  "order.(order_items.order_item+order_logs.order_log.workflow_item+buyer)";
		checkOrdersWithInclude(include, false);
	}
 
	public void testIncludeRepresentationItemIsMissing() throws Throwable {
		String include =  "order.(order_items.order_item+order_logs.order_log+buyer)";
		// This uses the same include as the all-cached case, but evicts one order item url after
		// loading, so the result is expected to be false.
		checkOrdersWithInclude(include, false, "http://test-server.example:3000/shops/1/orders/2/order_items/3");
	}

	/**
	 * The cache manager is started and set on ResourceCoreFactory before the file is read.
	 * Evictions in toRemove happen after loading, and an empty toRemove evicts nothing. The
	 * include expression is passed under the "include" key of the Properties.
	 */
	private void checkOrdersWithInclude(String include, boolean expected, String... toRemove) throws Throwable {
		CacheManager cacheManager = CacheManager.getInstance(MapResourceCache.class);
		cacheManager.start();
		ResourceCoreFactory.setCacheManager(cacheManager);
		IOrdersCore orders = resourceFromFile(IOrdersCore.class, "testfiles/scenarios//caching/ordersDetailed.xml");
		for (String item : toRemove) cacheManager.removeFromCache(item);
		Properties properties = new Properties();
		properties.put("include", include);
		boolean cached = new IncludeRepresentation(orders, properties, cacheManager).isCached();
		assertEquals(expected, cached);
	}
}

/*
 * Sets a short orders polling interval and then runs a generated scenario through InteractionBase.
 * It passes only if at least one child-added event reaches a listener on the root shop's orders
 * within 10000 ms.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.util.JUnitUtil;
import com.norlelix.util.ModelParameters;
import com.norlelix.util.SyncUtil;

/**
 * Tests that OrderChecker periodically fires events of new orders.
 */
public class TestOrderChecker extends ResourcefwTest {
	public void test() throws Throwable {
		// This is a static field, so the value is assigned before the interaction starts and stays
		// set for anything that runs afterwards in the same JVM.
		ModelParameters.ordersPollingInterval = 2;
		new InteractionBase() {

			@Override
			protected void doTest() throws Throwable {
				IOrders orders = getRootShop().getOrders();
				final Object localMutex = new Object();
				orders.addResourceStateListener(new OrdersListener() {
					@Override
					public void onChildAdded(IOrder resource) {
						synchronized (localMutex) {
							localMutex.notify();
						}
					}
				});
				// The assertion fails with "Timeout." unless SyncUtil.wait returns true for this
				// mutex within the 10000 limit.
				JUnitUtil.assertEquals("Timeout.", true, SyncUtil.wait(localMutex, 10000L));
			}
			
		}.run(new OrderCheckScenarioGenerator().generate());
	}
}

/*
 * Tests how the root shop's orders react to new-order events by replaying recorded scenario files
 * through InteractionBase. Each test registers an OrdersListener on the root shop's orders, then
 * blocks on the shared mutex. The listener's onChildAdded stores the added order in the test's
 * child field and wakes that mutex. Once woken, or after PEER_TIMEOUT, the test asserts on the
 * stored order: whether it is seen and its reference, or its buyer's names.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;

/**
 * Unit tests for new order events.
 */
public class TestNewOrderEvent extends ResourcefwTest {
	/**
	 * Upper bound for each Object.wait below, in milliseconds: 150000 ms is 150 seconds.
	 */
	private static final long PEER_TIMEOUT = 150000L;

	/**
	 * Replays NewOrderEvent.tsc and expects a single unseen order with reference "0817/1" to be
	 * announced.
	 */
	public void testMultipleReading() throws Throwable {
		new InteractionBase() {
			private IOrder child = null;

			@Override
			protected void doTest() throws Throwable {
				// The listener is registered before the wait, so the child-added event raised by
				// the scenario can reach it. It hands the order over through the field and wakes
				// the test thread.
				getRootShop().getOrders().addResourceStateListener(new OrdersListener() {
					@Override
					public void onChildAdded(IOrder resource) {
						child = resource;
						synchronized (mutex) {
							mutex.notify();
						}
					}
				});

				// wait returns on notify or when PEER_TIMEOUT runs out. A timeout is not reported
				// here; it shows up as the assertNotNull failing because child is still null.
				synchronized (mutex) {
					mutex.wait(PEER_TIMEOUT);
				}

				assertNotNull(child);
				assertEquals(false, child.isSeen());
				assertEquals("0817/1", child.getOrderRef());
			}
		}.run("testfiles/scenarios/NewOrderEvent.tsc");
	}

	/**
	 * Applies the same checks as testMultipleReading to the NewOrderFailureOnReload scenario.
	 */
	public void testFailureOnReload() throws Throwable {
		new InteractionBase() {
			private IOrder child = null;

			@Override
			protected void doTest() throws Throwable {
				getRootShop().getOrders().addResourceStateListener(new OrdersListener() {
					@Override
					public void onChildAdded(IOrder resource) {
						child = resource;
						synchronized (mutex) {
							mutex.notify();
						}
					}
				});

				synchronized (mutex) {
					mutex.wait(PEER_TIMEOUT);
				}

				// Reaching this line does not prove an event arrived, because wait may simply have
				// timed out; assertNotNull is the real check.
				assertNotNull(child);
				assertEquals(false, child.isSeen());
				assertEquals("0817/1", child.getOrderRef());
			}
		}.run("testfiles/scenarios/NewOrderFailureOnReload.tsc");
	}

	/**
	 * Checks that the buyer created with the new order carries the first and last name from the
	 * scenario.
	 */
	public void testNewBuyerAdded() throws Throwable {
		new InteractionBase() {
			private IOrder child = null;

			@Override
			protected void doTest() throws Throwable {
				getRootShop().getOrders().addResourceStateListener(new OrdersListener() {
					@Override
					public void onChildAdded(IOrder resource) {
						child = resource;
						synchronized (mutex) {
							mutex.notify();
						}
					}
				});

				synchronized (mutex) {
					mutex.wait(PEER_TIMEOUT);
				}

				assertNotNull(child);
				assertEquals("Buyer", child.getBuyer().getLastName());
				assertEquals("New", child.getBuyer().getFirstName());
			}
		}.run("testfiles/scenarios/NewOrderNewBuyer.tsc");
	}

	/**
	 * Checks the buyer names of the order added by the NewOrderNewBuyer scenario.
	 */
	public void testNotInCache() throws Throwable {
		new InteractionBase() {
			private IOrder child = null;

			@Override
			protected void doTest() throws Throwable {
				getRootShop().getOrders().addResourceStateListener(new OrdersListener() {
					@Override
					public void onChildAdded(IOrder resource) {
						child = resource;
						synchronized (mutex) {
							mutex.notify();
						}
					}
				});

				synchronized (mutex) {
					mutex.wait(PEER_TIMEOUT);
				}

				assertNotNull(child);
				assertEquals("Buyer", child.getBuyer().getLastName());
				assertEquals("New", child.getBuyer().getFirstName());
			}
		}.run("testfiles/scenarios/NewOrderNewBuyer.tsc");		
	}
}

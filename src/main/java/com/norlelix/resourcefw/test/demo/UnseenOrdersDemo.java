/*
 * Lists the URLs of a shop's unseen orders. It fetches the root shop and requests the unseen
 * orders with an empty include string. It then blocks on a monitor until the listener has printed
 * each order's URL and notified it. The service is stopped in the finally block.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrdersOperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

public class UnseenOrdersDemo extends BaseDemo {

	private ResourceService service = null;
	private Object mutex = new Object();

	public static void main(String[] args) {
		ModelParameters.testRun = true;
		new UnseenOrdersDemo().run();
	}

	@Override
	public void run() {
		try {
			service = ResourceService.create(
					"http://resources.example:2500", "peers", "");
			IShop rootShop = getRootShop(service, "shop_gamma", "<password>");

			// The request is made while the monitor is held, so a callback on another thread can
			// notify only after the main thread has started waiting.
			synchronized (mutex) {
				service.readUnseenOrders(rootShop, "",
						new OrdersOperationListener() {
							@Override
							public void onRead(IOrders resource,
									String includeString, OperationResult result) {
								for (IOrder order : resource.getItems())
									System.out.println(order.getUrl());
								synchronized (mutex) {
									mutex.notify();
								}
							}
						});

				mutex.wait();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (service != null)
				service.stop();
		}
	}
}

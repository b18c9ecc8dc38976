package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

/**
 * This demo shows how to use implicit include mechanism.
 * This mechanism is based on resource lists. It allows hierarchy resources 
 * to be loaded asynchronically in one command
 */
public class ImplicitLoadingDemo extends BaseDemo {

	public static void main(String[] args) {

		new ImplicitLoadingDemo().run();
	}

	@Override
	public void run() {
		// switching on test mode
		ModelParameters.testRun = true;
		ModelParameters.transportLogOn = true;

		ResourceService service = null;
		try {

			// creating service
			service = ResourceService.create("http://demo-server.example:3000", "peers", "");

			// reading shop resource. In this demo we know its url
			// usually shop can be read in getShops command
			IShop rootShop = getRootShop(service, "demoshop", "YOUR_PASSWORD");

			// Declared final so the anonymous listener can capture it; the listener's callback
			// thread and this thread meet on this lock.
			final Object mutex = new Object();

			// It loads all orders.
			synchronized (mutex) {
				rootShop.getOrders().addResourceStateListener(new OrdersListener() {
				
					@Override
					public void onChildAdded(IOrder resource) {
						// This is invoked for every order received
						// We start printing the resource and notify thread
						System.out.println("Order: " + resource.getUrl());
						synchronized (mutex) {
							// Runs once per received order, so a later order can also release the
							// second wait below.
							mutex.notify();
						}
					}
				
					@Override
					public void onChildRemoved(IOrder resource) {
					}
				});
			
				// We wait for notification.
				// Nothing will be printed before order is received
				mutex.wait();
			}
			
			// We can print the resource because it is downloaded by implicit load
			System.out.println(rootShop.getOrders());
			
			// waiting for demonstration purposes
			synchronized (mutex) {
				// Returns on a further order notification; only then does the finally block stop
				// the service.
				mutex.wait();
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// service stays null if create threw, and then there is nothing to stop.
			if (service != null) {
				service.stop();
			}
		}
	}
}

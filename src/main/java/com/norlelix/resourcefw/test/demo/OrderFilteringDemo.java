package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrdersOperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Demonstrates orders filtering by date and include
 */
public class OrderFilteringDemo extends BaseDemo {

	/**
	 * Entry point
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		new OrderFilteringDemo().run();
	}
	
	@Override
	public void run() {
		// run in test mode. The purpose of this demo is to show how to
		// filter orders. 
		ModelParameters.testRun = true;
		
		ResourceService service = null;
		// Never reassigned, so the anonymous listener can capture it and share the lock with this
		// thread.
		Object mutex = new Object();
		try {

			// create the service
			service = ResourceService.create("http://demo-server.example:2500", "peers", "");

			// get rootshop
			IShop rootShop = getRootShop(service, "clinicshop", "YOUR_PASSWORD");

			// Prepare date for querying the server.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH");
			// Pattern "yyyyMMdd HH" is date then hour: "20061211 10" parses to 11 Dec 2006, 10:00,
			// in the default time zone.
			Date start = formatter.parse("20061211 10");
			Date end = formatter.parse("20081216 10");
			// Requests each order together with its order items, its order logs and its buyer, the
			// same nesting as the sample XML in IncludeRepresentationDemo.
			String include = "order.(order_items.order_item+order_logs.order_log+buyer)";

			service.readOrdersForPeriod(rootShop, start, end, include, new OrdersOperationListener() {
				
				@Override
				public void onRead(IOrders resource, String includeString,
						OperationResult result) {
					System.out.println(resource.getUrl());
					for (IOrder order : resource.getItems()) {
						System.out.println(order.getUrl() + ": " + order.getBuyer());
					}
					// Notifies only after every order has been printed, so the wait below returns
					// after the output is complete.
					synchronized (mutex) {
						mutex.notify();
					}
				}
				
			});
			synchronized (mutex) {
				mutex.wait();
			}
			
		} catch(Throwable e) {
			e.printStackTrace();
		} finally {
			if (service != null) {
				service.stop(); // We close procedure
			}
		}
	}
}

package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IObserver;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ObserverOperationListener;
import com.norlelix.resourcefw.creation.IObserverCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

/**
 * Demonstrates server monitoring. Demo reads shop, and invokes creation of monitor on shop.
 */
public class MonitoringDemo extends BaseDemo {

	
	/**
	 * Main entry
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		new MonitoringDemo().run();
	}
	
	
	/**
	 * Starts monitor to receive any messages from server.
	 */
	@Override
	public void run() {
		// Unlike the other demos, test mode is switched on in run rather than in main.
		ModelParameters.testRun = true;

		ResourceService service = null;
		try {
			// here we start asynchronous service. The service has to be stopped
			// at the end
			service = ResourceService.create("http://demo-server.example:3000", "peers", "");

			// reading shop resource. In this demo we know its url
			// usually shop can be read in getShops command
			IShop rootShop = getRootShop(service, "clinicshop", "YOUR_PASSWORD"); 		
			
			// start monitor. ObserverOperationListener will be invoked with created resource.
			service.monitorResource(rootShop, new ObserverOperationListener() {
				
				@Override
				public void onCreate(IObserverCreation creation, IObserver resource, OperationResult result) {
					// On failure resource is not used; the error from the server call result is
					// printed instead.
					if (result.isSuccess()) {
						System.out.println("Observer is created: " + resource.getUrl());
					} else {
						result.getServerCallResult().getError().printStackTrace();
					}
				}
			});
		} catch(Throwable e) {
			e.printStackTrace();
		} finally {
			if (service != null) {
				// run does not wait for onCreate; the service is stopped as soon as
				// monitorResource returns.
				service.stop(); // We close procedure
			}
		}
		
	}
}

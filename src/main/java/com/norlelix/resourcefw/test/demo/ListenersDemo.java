package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ProductOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.ProductListener;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

/**
 * Basic resource example.
 * 
 * Reads shop, product, product creates listeners and then performs update on
 * product
 *
 */
public class ListenersDemo extends BaseDemo {

	// resources
	private ResourceService service = null;

	// Used for waiting for response in asynchronous calls
	private Object mutex = new Object();

	/**
	 * Entry point
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		// For testing purposes we switch on test mode.
		ModelParameters.testRun = true;
		
		// Test mode is set here in main, not in run, so calling run directly leaves it unchanged.
		new ListenersDemo().run();
	}

	/**
	 * Run demo
	 * 
	 * Function synchronizes with server because all requests must wait response.
	 */
	@Override
	public void run() {
		// The product ends with its original description: the first update prepends "1" and the
		// second writes back the saved value. Each update is awaited before the next step.
		try {
			// here we start asynchronous service. The service has to be stopped
			// at the end
			service = ResourceService.create("http://shop-server.example:3000", "peers", ""); // This creates queue for reading creating and updating

			// reading shop resource. In this demo we know its url
			// usually shop can be read in getShops command
			IShop rootShop = getRootShop(service, "demoshop", "YOUR_PASSWORD");
			
			// loading rootProduct resource.
			IProduct product = rootShop.getProductRoot();

			// we add our asynchronous listener for product changes. This listener
			// will be invoked when the product changes
			product.addResourceStateListener(new ProductListener() {

				// Each call registers one more nested listener on resource, so the nested
				// listeners grow by one with every change.
				@Override
				public void onChange(IProduct resource) {
					System.out.println("Changes are made");
					
					// we can add another listener in the first listener
					resource.addResourceStateListener(new ProductListener() {
						
						@Override
						public void onChange(IProduct resource) {
							System.out.println("Second listener is updated");
							
						}
					});
				}
			});

			// Basic resources are modified through their creation objects
			IProductCreation creation = product.getResourceCreation();
			// Kept before modification so the second update can restore it.
			String description = product.getDescription();
			
			// we modify product
			creation.setDescription("1" + description);
			
			// now we update this resource. Result on calling listeners
			// is asynchronous. Update method will return and
			// onUpdate method of supplied listener will be called when
			// update finishes
			service.update(creation, new ProductOperationListener() {

				@Override
				public void onUpdate(IProductCreation creation, IProduct resource, OperationResult result) {
					// we notify that reading is finished.
					// Peer thread is notified, because it waits on mutex lock
					synchronized (mutex) {
						mutex.notify();
					}
				}
			});
			// peer waits till update is finished. Wakes up by mutex notification
			// sent in onUpdate
			synchronized (mutex) {
				// Blocks until onUpdate notifies, so the creation object is reused below only
				// after the first update has finished.
				mutex.wait();
			}
			
			// Reuses the same creation object; only the description is set back.
			creation.setDescription(description);
			service.update(creation, new ProductOperationListener() {

				@Override
				public void onUpdate(IProductCreation creation, IProduct resource, OperationResult result) {
					synchronized (mutex) {
						mutex.notify();
					}
				}

			});
			synchronized (mutex) {
				mutex.wait();
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// service is null if create threw.
			if (service != null) {
				service.stop(); // We close procedure
			}
		}
	}
}

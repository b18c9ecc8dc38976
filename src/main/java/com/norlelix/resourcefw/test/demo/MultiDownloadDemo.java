package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.resourcefw.asyncresources.IBinaryResource;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.BinaryResourceOperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Demonstrates web site thumbnail or image download.
 * 
 * We collect image urls of the products and read these images.
 *
 */
public class MultiDownloadDemo extends BaseDemo {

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
		
		// switching on test mode
		ModelParameters.testRun = true;
		ModelParameters.transportLogOn = true;

		LogUtil.initialize("MultiDownloadDemo");
		
		new MultiDownloadDemo().run();
	}
	
	/**
	 * Downloading demo runs.
	 */
	@Override
	public void run() {
		
		try {

			// create the service
			service = ResourceService.create("http://demo-server.example:3000", "peers", "");

			// reading shop resource. In this demo we know its url
			// usually shop can be read in getShops command
			IShop rootShop = getRootShop(service, "demoshop", "YOUR_PASSWORD");

			/*
			 * Direct download
			 */
			List<String> links = new ArrayList<String>();
			
			// Each product adds at most one link: thumbnail if defined, otherwise picture.
			// Products with neither are skipped, so links.size() can be smaller than the product
			// count.
			for (IProduct product : rootShop.getProducts().getItems()) {
				 PropertyDefinition thumbProperty = product.getPropertyDefinitions().getItem("thumbnail");
				 if (thumbProperty != null) {
					 links.add(thumbProperty.getValue());
				 } else {
					 // Try picture property
					 PropertyDefinition pictureProperty = product.getPropertyDefinitions().getItem("picture");
					 if (pictureProperty != null) {
						 links.add(pictureProperty.getValue());
					 }
				 }
			}
			
			// Create listener
			CountingListener listener = new CountingListener(links.size(), mutex);
			
			
			synchronized (mutex) {
				// One read per link, matching the expected count given to the listener.
				for (String link : links) {
					service.readBinaryResource(link, rootShop, listener);
				}
				
				// Released by CountingListener once the number of finished reads reaches
				// links.size(); with no links there is nothing to wait for.
				if (!links.isEmpty()) {
					mutex.wait();
				}
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (service != null) {
				service.stop();
			}
		}
		
	}
	
	/**
	 * Counts finished binary resource reads. When all are finished mutex will be notified
	 */
	private class CountingListener extends BinaryResourceOperationListener {

		private int expected;
		private Object mutex;
		/**
		 * A one-element array serves as the count holder and also as the lock that guards it.
		 */
		private int[] counter = new int[1];
		
		public CountingListener(int expected, Object mutex) {
			this.expected = expected;
			this.mutex = mutex;
		}
		
		@Override
		public void onRead(IBinaryResource resource, String includeString,
				OperationResult result) {
			
			// onRead runs in the service's callbacks, so the increment and the check run under one
			// lock.
			synchronized(counter) {
				counter[0]++;
				// Uses >= rather than ==: with 3 expected, the third onRead notifies, and any
				// later call notifies again.
				if (counter[0] >= expected) {
					synchronized (mutex) {
						// notifyAll wakes every thread waiting on mutex, not just one.
						mutex.notifyAll();
					}
				}
			}
		}

	}
}

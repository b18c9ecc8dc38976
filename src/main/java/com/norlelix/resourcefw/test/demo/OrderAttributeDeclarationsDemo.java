package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

/**
 * Demo of reading order attribute declarations.
 * 
 * Shop has defined order attribute declarations. We show here how to read attribute
 * declarations.
 */
public class OrderAttributeDeclarationsDemo extends BaseDemo {

	// resources
	private ResourceService service = null;

	/**
	 * Entry point
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		// Purpose of this demo is to give code example. Switching test mode on.
		ModelParameters.testRun = true;

		// Test mode is set in main before run starts.
		new OrderAttributeDeclarationsDemo().run();
	}

	/**
	 * Function synchronizes with server because all requests must wait response.
	 */
	@Override
	public void run() {
		try {
			// create the service 
			service = ResourceService.create("http://shop-server.example:3000", "peers", "");

			// get rootshop
			IShop rootShop = getRootShop(service, "sampleshop", "YOUR_PASSWORD");

			// read order attribute declarations from returned shop
			for (OrderAttributeDeclaration declaration : rootShop
					.getOrderAttributeDeclarations().getItems()) {
				// Each declaration prints as name, human name and type name, followed by a
				// separator line.
				System.out.println("Name: " + declaration.getName());
				System.out.println("Human name: " + declaration.getHumanName());
				System.out.println("Type: " + declaration.getType().getName());
				System.out.println("------------------------------------");
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (service != null) {
				// Stopped in finally, whether the loop finished or threw.
				service.stop();
			}
		}

	}
}

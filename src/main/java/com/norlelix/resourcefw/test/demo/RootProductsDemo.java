/*
 * Signs in to a shop and prints the URL of each product that has no parent, then stops the service
 * in finally even if something fails.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

public class RootProductsDemo extends BaseDemo {
    /**
     * Kept as a field so finally can stop the service; it stays null if create throws.
     */
    private ResourceService service = null;
    
    public static void main(String[] args) {
        ModelParameters.testRun = true;
        new RootProductsDemo().run();
    }

    @Override
    public void run() {
        try {
            service = ResourceService.create("http://demo-server.example:2500", "peers", "");
            
            IShop rootShop = getRootShop(service, "shop-one", "<password>");
            
            for (IProduct product : rootShop.getProducts().getItems()) {
                if (product.getParent() == null) {
                    System.out.println(product.getUrl());
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        finally {
            if (service != null) {
                service.stop();
            }
        }
    }
}

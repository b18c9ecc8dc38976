/*
 * Reads a shop's products collection from the server and waits for the read callback. It then
 * looks up one product by URL and prints the URLs of its picture and thumbnail property
 * definitions, or reports on stderr that the product wasn't found. The finally block stops the
 * service whatever fails.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IProducts;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ProductsOperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;

public class PropertiesDemo extends BaseDemo {
    private ResourceService service = null;
    private Object mutex = new Object();

    public static void main(String[] args) {
        new PropertiesDemo().run();
    }
    
    @Override
    public void run() {
        try {
            service = ResourceService.create("http://shop-api.example:3000", "peers", "");
            
            final IShop rootShop = getRootShop(service, "shop-four", "<password>");
            
            // The lock is held across the read request so onRead's notify cannot come before wait.
            // onRead notifies whether or not the read succeeded, and the result is not checked.
            synchronized (mutex) {
                service.read(rootShop.getProducts(), new ProductsOperationListener() {
                    @Override
                    public void onRead(IProducts products, String requestIdentifier, OperationResult operationResult) {
                        synchronized (mutex) {
                            mutex.notify();
                        }
                    }
                });
                mutex.wait();
            }
            
            IProduct product = null;
            // Runs only after onRead has notified. There is no break, so if several products
            // matched the URL, the last one would win.
            for (IProduct p :  rootShop.getProducts().getItems()) {
                if ("http://shop-api.example:3000/shops/29/products/8497".equals(p.getUrl())) {
                    product = p;
                }
            }
            if (product != null) {
                System.out.println("Picture url: " + product.getPropertyDefinitions().getPicture().getUrl());
                System.out.println("Thumbnail url: " + product.getPropertyDefinitions().getThumbnail().getUrl());
            }
            else {
                System.err.println("Product is not found");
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

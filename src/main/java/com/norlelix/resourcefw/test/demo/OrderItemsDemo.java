/*
 * Connects to the resource service, signs in to a shop, and waits for the shop's order collection
 * to report a new order. For that order it prints each item's URL, attributes and properties, then
 * wakes the main thread, which stops the service. Both threads use one monitor: run holds it while
 * registering the listener and gives it up only inside wait, and the callback takes it to notify.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.datatypes.Attribute;
import com.norlelix.model.datatypes.Property;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrderItem;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

public class OrderItemsDemo extends BaseDemo {
    /**
     * Kept as a field so the finally block can stop whatever service was created; it stays null if
     * creation throws.
     */
    private ResourceService service = null;
    
    public static void main(String[] args) {
        ModelParameters.testRun = true;
        new OrderItemsDemo().run();
    }

    private Object mutex = new Object();
    
    @Override
    public void run() {
        try {
            service = ResourceService.create("http://demo-server.example:2500", "peers", "");
            
            final IShop rootShop = getRootShop(service, "shop-one", "<password>");
            
            // Because the lock is held across registration, a callback that fires at once blocks
            // on the monitor until wait releases it, so its notify cannot come before the wait.
            synchronized (mutex) {
                rootShop.getOrders().addResourceStateListener(new OrdersListener() {
                    @Override
                    public void onChildAdded(IOrder resource) {
                        for (IOrderItem orderItem : resource.getOrderItems().getItems()) {
                            System.out.println(orderItem.getUrl());
                        
                            for (Attribute attr : orderItem.getAttributes().getItems()) {
                                System.out.println("Attribute: " + attr.getName() + " = " + attr.getValue());
                            }
                        
                            for (Property prop : orderItem.getProperties().getItems()) {
                                System.out.println("Property: " + prop.getName() + " = " + prop.getValue());
                            }
                        }
                    
                        // The main thread resumes on the first notify it receives, so one added
                        // order ends the demo.
                        synchronized (mutex) {
                            mutex.notify();
                        }
                    }

                    @Override
                    public void onChildRemoved(IOrder resource) {
                    }
                });
            
                mutex.wait();
            }
        }
        catch (Throwable t) {
            // Any failure, including an interrupted wait, is printed here, and finally still stops
            // the service.
            t.printStackTrace();
        }
        finally {
            if (service != null) {
                service.stop();
            }
        }
    }
}

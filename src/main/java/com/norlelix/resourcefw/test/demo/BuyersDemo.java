/*
 * Logs in to a shop, attaches an orders listener to every buyer, and blocks until one of those
 * listeners reports an added order, which it prints. Removals are ignored.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

public class BuyersDemo extends BaseDemo
{
    /**
     * Separate from BaseDemo's service field; the mutex used below is the inherited one.
     */
    private ResourceService service = null;
    
    public static void main (String[] args)
    {
        ModelParameters.testRun = true;
        new BuyersDemo ().run ();
    }

    @Override
    public void run ()
    {
        try
        {
            service = ResourceService.create ("http://server.example:2500", "peers", "");
            final IShop rootShop = getRootShop (service, "shop-one", "<password>");
            
            // The listeners are attached while the mutex is held, so an addition reported early
            // blocks in its own synchronized block until the wait below releases the lock.
            synchronized (mutex)
            {
                for (IBuyer buyer : rootShop.getBuyers ().getItems ())
                {
                    // One listener per buyer; whichever buyer gets an order first wakes the main
                    // thread.
                    buyer.getOrders ().addResourceStateListener (new OrdersListener ()
                    {
                    
                        @Override
                        public void onChildRemoved (IOrder resource)
                        {
                        }
                    
                        @Override
                        public void onChildAdded (IOrder resource)
                        {
                            System.out.println (resource);
                            synchronized (mutex)
                            {
                                mutex.notify ();
                            }
                        }
                    });
                }
                // Waits for an added order; stop() in finally runs after it.
                mutex.wait ();
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace ();
        }
        finally
        {
            // The service is stopped once an order has been added, or after a failure.
            if (service != null)
                service.stop ();
        }
    }

}

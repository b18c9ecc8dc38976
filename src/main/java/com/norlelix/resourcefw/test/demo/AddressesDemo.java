/*
 * Logs in to a shop through BaseDemo.getRootShop and prints one line per buyer of that shop. Each
 * line holds the buyer's city, address and postal code joined by semicolons. The service is
 * stopped in finally, whether the listing succeeds or throws.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

public class AddressesDemo extends BaseDemo
{
    /**
     * Declared here as well as in BaseDemo; this run uses only this field, so stop() in finally
     * reaches the service created here.
     */
    private ResourceService service = null;
    
    public static void main (String[] args)
    {
        ModelParameters.testRun = true;
        new AddressesDemo ().run ();
    }

    @Override
    public void run ()
    {
        try
        {
            service = ResourceService.create ("http://server.example:2500", "peers", "");
            IShop rootShop = getRootShop (service, "shop-one", "<password>");
            
            // The buyers collection is iterated directly; no read is issued for it first.
            for (IBuyer buyer : rootShop.getBuyers ().getItems ())
            {
                System.out.println (buyer.getAddress ().getCity () + ";" +
                        buyer.getAddress ().getAddress () + ";" + 
                        buyer.getAddress ().getPostalCode ());
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace ();
        }
        finally
        {
            if (service != null)
                service.stop ();
        }
    }
}

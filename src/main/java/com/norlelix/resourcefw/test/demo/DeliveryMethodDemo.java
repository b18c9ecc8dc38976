/*
 * Logs in to a shop, creates a delivery method without setting any of its fields, prints the new
 * resource's values as XML, and then deletes it. The main thread waits on the mutex until the
 * delete callback notifies it, after which the service is stopped.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IDeliveryMethod;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.DeliveryMethodOperationListener;
import com.norlelix.resourcefw.builder.XMLBuilder;
import com.norlelix.resourcefw.builder.definitions.DeliveryMethodDefinition;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.creation.IDeliveryMethodCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.ModelParameters;

import java.util.Map;

public class DeliveryMethodDemo extends BaseDemo
{
    private ResourceService service = null;
    private Object mutex = new Object ();

    public static void main (String[] args)
    {
        ModelParameters.testRun = true;
        new DeliveryMethodDemo ().run ();
    }

    @Override
    public void run ()
    {
        try
        {
            service = ResourceService.create ("http://company.example:3000", "peers", "");
            IShop rootShop = getRootShop (service, "shop-four", "<password>");
            
            // No setter is called on the creation data before it is passed to create.
            IDeliveryMethodCreation creation = (IDeliveryMethodCreation) service.createResourceData (rootShop.getDeliveryMethods ());
            service.create (creation, new DeliveryMethodOperationListener ()
            {
                @Override
                public void onCreate (IDeliveryMethodCreation resourceData, IDeliveryMethod resource, OperationResult result)
                {
                    // Takes the handler behind the created resource and its map of values keyed by
                    // field name; the XMLBuilder, given the delivery-method definition, renders
                    // that map as XML.
                    Map<FieldName, Object> map = ResourceUtil.getHandler (ResourceUtil.getDelegate (resource)).getValueMap ();
                    System.out.println (new XMLBuilder (new DeliveryMethodDefinition ()).getXML (map));
                    // Deleting from inside onCreate chains the second request to the first; only
                    // onDelete notifies, so the main thread waits for both.
                    service.delete (resource, null, new DeliveryMethodOperationListener ()
                    {
                        @Override
                        public void onDelete (IDeliveryMethod resource, OperationResult result)
                        {
                            synchronized (mutex)
                            {
                                mutex.notify ();
                            }
                        }
                    });
                }
            });
            // Released only by the notify in onDelete.
            synchronized (mutex)
            {
                mutex.wait ();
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

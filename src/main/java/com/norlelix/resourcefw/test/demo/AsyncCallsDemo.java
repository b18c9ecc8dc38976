/*
 * Logs in to a shop, starts several reads of its orders without waiting for them, then prints what
 * the shop's collections hold. It prints each order with its seen flag and the URL and workflow
 * state of each order log, each product with its description, attribute count and property
 * definitions, and the property and attribute counts of every order item. Errors at any step are
 * printed, and the service is stopped in finally.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrderItem;
import com.norlelix.resourcefw.asyncresources.IOrderLog;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.service.ResourceService;

public class AsyncCallsDemo extends BaseDemo
{

    
    public static void main (String[] args)
    {
        new AsyncCallsDemo ().run ();
    }

    @Override
    public void run ()
    {
        // A local variable, so the inherited service field is left untouched; the finally block
        // stops this one.
        ResourceService service = null;
        try
        {
            service = ResourceService.create ("http://server.example:2500", "peers", "");
            IShop rootShop = getRootShop (service, "shop-two", "<password>");
            
            // Five reads are started with a null listener, so no callback reports their results
            // and nothing here waits for them; the loops below see whatever the orders collection
            // holds when they reach it.
            for (int i = 0; i < 5; i ++)
                service.read (rootShop.getOrders (), null);
            
            for (IOrder order : rootShop.getOrders ().getItems ())
            {
                System.out.println (order.getUrl () + ": " + order.isSeen ());
                for (IOrderLog log : order.getOrderLogs ().getItems ())
                {
                    System.out.println (log.getUrl ());
                    System.out.println (log.getWorkflowState ());
                }
            }
            
            for (IProduct product : rootShop.getProducts ().getItems ())
            {
                System.out.println (product.getName () + ": " + product.getDescription ());
                System.out.println ("Attributes: " + product.getAttributeDeclarations ().getItems ().size ());
                for (PropertyDefinition property : product.getPropertyDefinitions ().getItems ())
                {
                    System.out.println (property.getName () + ": " + property.getValue ());
                }
            }
            
            for (IOrder order : rootShop.getOrders ().getItems ())
            {
                for (IOrderItem item : order.getOrderItems ().getItems ())
                {
                    System.out.println ("Order properties: " + item.getProperties ().getItems ().size ());
                    System.out.println ("Order attributes: " + item.getAttributes ().getItems ().size ());
                }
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

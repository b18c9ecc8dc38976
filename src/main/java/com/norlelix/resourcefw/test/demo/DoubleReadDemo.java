/*
 * Logs in to a shop and requests today's orders twice in a row for the same period, without
 * waiting between the two requests. Only the second listener notifies; the first one just prints.
 * The main thread therefore blocks until the second read has answered. The service is stopped in
 * finally, and errors other than an interrupted wait leave run as exceptions.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrdersOperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

import java.util.Calendar;
import java.util.Date;

public class DoubleReadDemo extends BaseDemo
{
    private ResourceService service = null;

    public DoubleReadDemo ()
    {
    }
    /**
     * Zeroes the time-of-day fields so the calendar points at the midnight that starts its day in
     * its own time zone; for example 14:35:10.250 becomes 00:00:00.000 of the same day.
     */
    private void clearTime (Calendar calendar)
    {
        calendar.set (Calendar.HOUR_OF_DAY, 0);
        calendar.set (Calendar.MINUTE, 0);
        calendar.set (Calendar.SECOND, 0);
        calendar.set (Calendar.MILLISECOND, 0);
    }
    

    public static void main (String[] args)
    {
        new DoubleReadDemo ().run ();
    }
    
    @Override
    public void run ()
    {
        ModelParameters.testRun = true;
        // A local monitor, separate from the inherited mutex, and final so the anonymous listener
        // can use it.
        final Object mutex = new Object ();
        try
        {
            System.out.println ("Start");
            service = ResourceService.create ("http://server.example:2500", "peers", "");
            IShop rootShop = getRootShop (service, "shop-one", "<password>");
            System.out.println ("Shop received");
            Date date = new Date ();
            Calendar begin = Calendar.getInstance ();
            begin.setTime (date);
            clearTime (begin);
            Calendar end = (Calendar)begin.clone ();
            // end is begin plus one day, so the period runs from today's midnight to the next
            // midnight.
            end.add(Calendar.DATE, 1);
            // Issued outside the mutex and never waited for, so nothing here depends on when it
            // finishes relative to the second read.
            ResourceService.getInstance ().readOrdersForPeriod (rootShop, begin.getTime (), end.getTime (), new OrdersOperationListener ()
            {
                @Override
                public void onRead (IOrders resource, String includeString,
                        OperationResult result)
                {
                    System.out.println ("first is read");
                }
            });
            
            synchronized (mutex)
            {
                ResourceService.getInstance ().readOrdersForPeriod (rootShop, begin.getTime (), end.getTime (), new OrdersOperationListener ()
                {
                    @Override
                    public void onRead (IOrders resource, String includeString,
                            OperationResult result)
                    {
                        System.out.println ("second is read");
                        synchronized (mutex)
                        {
                            mutex.notify ();
                        }
                    }
                });
                // Printed before waiting, while both reads may still be pending.
                System.out.println ("Finish (listeners should still be running)");
                try
                {
                    mutex.wait ();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace ();
                }
            }
        }
        finally
        {
            if (service != null)
                service.stop ();
        }
    }
}

/*
 * Replaces the Ehcache cache named resourceCache with a tiny, short-lived one and logs puts,
 * expiries and evictions of its entries, then exercises it through resource reads. The first read
 * of the shop's employees holds its callback for 11 seconds, longer than the cache's time limits.
 * The collection and each employee are then looked up by URL, and the employees are read once
 * more. Every read is waited for on the mutex, and the service is stopped in finally.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IEmployee;
import com.norlelix.resourcefw.asyncresources.IEmployees;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.EmployeesOperationListener;
import com.norlelix.resourcefw.cache.EhcacheResourceCache;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

public class EhcacheDemo extends BaseDemo
{
    private ResourceService service = null;
    /**
     * Separate from the inherited mutex; the anonymous listeners below lock this one.
     */
    private Object mutex = new Object ();

    public static void main (String[] args)
    {
        ModelParameters.testRun = true;
        new EhcacheDemo ().run ();
    }
    
    @Override
    public void run ()
    {
        try
        {
            service = ResourceService.create ("http://server.example:2500", "peers", "");
            IShop rootShop = getRootShop (service, "shop-one", "<password>");
            
            CacheManager manager = CacheManager.getInstance ();
            // Removing the name first lets addCache register the new settings, since addCache
            // refuses a name that is already present.
            manager.removeCache ("resourceCache");
            // The arguments are the name, at most 2 elements in memory, no overflow to disk, not
            // eternal, and 10 seconds each of time to live and time to idle; a third entry
            // therefore forces an eviction, and an entry older than 10 seconds counts as expired.
            Cache cache = new Cache ("resourceCache", 2, false, false, 10, 10);
            manager.addCache (cache);
            
            cache.getCacheEventNotificationService ().registerListener (new CacheEventListener ()
            {
                @Override
                public Object clone () throws CloneNotSupportedException
                {
                    return super.clone ();
                }
                
                @Override
                public void notifyRemoveAll (Ehcache cache)
                {
                }
                
                @Override
                public void notifyElementUpdated (Ehcache cache, Element element) throws CacheException
                {
                }
                
                @Override
                public void notifyElementRemoved (Ehcache cache, Element element) throws CacheException
                {
                }
                
                @Override
                public void notifyElementPut (Ehcache cache, Element element) throws CacheException
                {
                    // Every value in this cache is cast to IResourceCore to print its URL.
                    IResourceCore resource = (IResourceCore)element.getValue ();
                    System.out.println ("Added to cache: " + resource.getUrl ());
                }
                
                @Override
                public void notifyElementExpired (Ehcache cache, Element element)
                {
                    IResourceCore resource = (IResourceCore)element.getValue ();
                    System.out.println ("Item expired: " + resource.getUrl ());
                }
                
                @Override
                public void notifyElementEvicted (Ehcache cache, Element element)
                {
                    IResourceCore resource = (IResourceCore)element.getValue ();
                    System.out.println ("Item evicted: " + resource.getUrl ());
                }
                
                @Override
                public void dispose ()
                {
                }
            });

            // Reading the employees puts them into the cache. Each read is made while holding the
            // mutex it then waits on, so its notify can't come before the wait.
            synchronized (mutex)
            {
                ResourceService.getInstance ().read (rootShop.getEmployees (), new EmployeesOperationListener ()
                {
                    @Override
                    public void onRead (IEmployees resource, String includeString,
                            OperationResult result)
                    {
                        try
                        {
                            System.out.println ("Waiting 11 seconds");
                            // 11000 ms is one second past the 10-second limits, so entries put
                            // before the pause are past their limit by the time of the lookups
                            // below.
                            Thread.sleep (11000);
                            synchronized (mutex)
                            {
                                mutex.notify ();
                            }
                        }
                        catch (InterruptedException e)
                        {
                            Thread.interrupted ();
                        }
                    }
                });

                mutex.wait ();
            }
            
            // Each lookup uses a new EhcacheResourceCache object and discards the result; the
            // calls matter only for what they make the cache report to the listener above.
            new EhcacheResourceCache ().get (rootShop.getEmployees ().getUrl ());
            for (IEmployee employee : rootShop.getEmployees ().getItems () )
            {
                new EhcacheResourceCache ().get (employee.getUrl ());
            }
            
            synchronized (mutex)
            {
                // Second read of the same collection, this time notifying at once.
                ResourceService.getInstance ().read (rootShop.getEmployees (), new EmployeesOperationListener ()
                {
                    @Override
                    public void onRead (IEmployees resource, String includeString,
                            OperationResult result)
                    {
                        synchronized (mutex)
                        {
                            mutex.notify ();
                        }
                    }
                });
                mutex.wait ();
            }
            Thread.sleep (5);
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

/*
 * Shared base for the demos. run creates a resource service, logs in to obtain a root shop, calls
 * the doRun hook, and stops the service in finally. getRootShop turns the listener-based login
 * sequence into a plain return value. readSync blocks the caller on the mutex until an
 * asynchronous read has called back. The service, mutex and rootShop fields are the state these
 * steps share.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.LoginListener;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;
import com.norlelix.util.SyncUtil;

public class BaseDemo
{
    protected ResourceService service = null;
    /**
     * Lock and wait/notify monitor for readSync; subclasses that declare no mutex of their own
     * wait on this one too.
     */
    protected Object mutex = new Object ();
    protected IShop rootShop;

    
    /**
     * Sets the global test-run flag on every construction, so each demo gets it even when its main
     * does not set it.
     */
    public BaseDemo ()
    {
        ModelParameters.testRun = true;
    }
    
    protected IShop getRootShop (ResourceService service, String login, String password)
    {
        // A one-element array lets the anonymous listener store the shop, since a captured local
        // variable could not be reassigned.
        final IShop[] shop = new IShop[1];
        service.getLoginSequence (login, password, "shops", new LoginListener ()
        {
            
            @Override
            public void onShopNotFound ()
            {
            }
            
            @Override
            public void onProgress (double share)
            {
            }
            
            @Override
            public void onLogin (IShop rootShop)
            {
                shop[0] = rootShop;
            }
            
            @Override
            public void onFailure (Throwable error)
            {
            }
            
            @Override
            public void onInterrupt ()
            {
            }
            
            @Override
            public void onBadCredentials ()
            {
            }
        }).run ();
        
        // shop[0] is read straight after run() returns, so it holds a shop only if onLogin has
        // been called by then; the other callbacks do nothing, so in those cases null is set as
        // root shop and returned.
        service.setRootShop (shop [0]);
        return shop [0];
    }
    
    public void run ()
    {
        try
        {
            service = ResourceService.create ("http://company.example:3000", "peers", "");
            rootShop = getRootShop (service, "demo-user", "<password>");
            doRun ();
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

    /**
     * Empty hook called by run after login; demos that keep the inherited run put their work here.
     */
    protected void doRun ()
    {
        
    }
    
    protected <T extends IResource> void readSync (T resource, Runnable worker)
    {
        // Uses the resource's default include string.
        readSync (resource, resource.getDefaultInclude (), worker);
    }
    /**
     * Uses the inherited service field, so it works only after run() has assigned it. The worker
     * runs inside onRead, before the waiting thread is notified. The mutex is held from before the
     * read, so that notify comes once the wait has begun.
     */
    protected <T extends IResource> void readSync (T resource, String includeStr, Runnable worker)
    {
        synchronized (mutex)
        {
            service.read (resource, new OperationListener <T> ()
            {
                @Override
                public void onRead (T resource, String includeString, OperationResult result)
                {
                    if (!result.isSuccess ())
                    {
                        // A failed read still runs the worker and notifies, so the waiting caller
                        // is released either way.
                        result.getServerCallResult ().getError ().printStackTrace ();
                    }
                    if (worker != null)
                        worker.run ();
                    synchronized (mutex)
                    {
                        mutex.notify ();
                    }
                }
            });
            SyncUtil.waitRead (mutex);
        }
    }
}

/*
 * Lets a thread wait for an asynchronous read callback. onRead records whether the result
 * succeeded, passes successful results on to the wrapped listener, gives every result to the
 * subclass hook, and then wakes threads waiting on the per-instance mutex. Callers must hold
 * getMutex() while starting the read and waiting, or a fast answer can notify before anyone waits.
 */
package com.norlelix.resourcefw.service;

import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OperationListener;
import com.norlelix.resourcefw.creation.OperationResult;

/**
 * Allows to use asynchronous SDK methods synchronically. 
 * Simplifies processing of operation success or failure.
 * Waiting threads are notified through the mutex after each read.
 */
public abstract class SynchronousOperationListener<T extends IResource> 
    implements OperationListener<T>
{
    private boolean success;
    private Object mutex = new Object();
    protected OperationListener<T> delegate;

    public SynchronousOperationListener(OperationListener<T> delegate)
    {
        this.delegate = delegate;
    }
    
    public Object getMutex()
    {
        return mutex;
    }
    
    public boolean isSuccess()
    {
        return success;
    }

    public void onRead(T resource, String includeString,
            OperationResult result)
    {
        try
        {
            success = result.isSuccess();
            if (success)
            {
                delegate.onRead(resource, includeString, result);
            }
            onReadCore(resource, includeString, result);
        }
        finally
        {
            // Notifying inside finally wakes the waiter even when the delegate or onReadCore
            // throws, so it is not left blocked.
            synchronized (mutex)
            {
                mutex.notifyAll();
            }
        }
    }
    
    protected abstract void onReadCore(T resource, String includeString,
        OperationResult result);
}

package com.norlelix.resourcefw.service;

import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.util.LogUtil;
import com.norlelix.util.SyncUtil;

/**
 * This class loads resources in the same way as 
 * ResourceService.read(...) method, but tries several times if an 
 * error occurred during loading resources. If all attempts fail, 
 * the listener is notified with the last result. 
 */
public class StubbornLoader<T extends IResource>
{
    /**
     * Used when no count is given: one first read plus four retries.
     */
    private static final int DEFAULT_ATTEMPT_COUNT = 5;
    
    /**
     * The do-while loop always makes at least one attempt, even when this is zero or negative.
     */
    private int attemptCount;
    private T resource;
    private String includeString;

    public StubbornLoader(T resource)
    {
        // An empty include string is passed to the read.
        this(resource, "");
    }

    public StubbornLoader(T resource, String includeString)
    {
        this(resource, includeString, DEFAULT_ATTEMPT_COUNT);
    }

    public StubbornLoader(T resource, String includeString, int attemptCount)
    {
        assert resource != null;
        this.attemptCount = attemptCount;
        this.resource = resource;
        this.includeString = includeString;
    }
    
    /**
     * Starts resource loading. Loads a resource in several attempts.  
     * 
     * @param listener The resource listener to notify when the resource
     * has been loaded. 
     */
    public void load(OperationListener<T> listener)
    {
        Thread loader = new Thread(new StubbornRunner(listener));
        // Daemon, so a loader still retrying does not keep the JVM alive at exit.
        loader.setDaemon(true);
        loader.start();
    }
    
    /**
     * Called after all attempts to read the resource have failed.
     */
    protected void allAttemptsFailed()
    {
        LogUtil.error("All " + attemptCount + " attempts to read a resource " 
                + resource.getUrl() + " with include string"
                + includeString + " failed");
    }

    private class StubbornRunner extends SynchronousOperationListener<T> implements Runnable
    {
        private OperationResult lastResult;

        public StubbornRunner(OperationListener<T> delegate)
        {
            super(delegate);
        }

        public void run()
        {
            int counter = 0;
            do
            {
                // The read reports back to this runner. Its onRead stores the result and notifies
                // the mutex waited on below, which is held from before the read, so a quick answer
                // can't notify before the wait.
                synchronized (getMutex())
                {
                    ResourceService.getInstance().read(resource, includeString, this);
                    SyncUtil.waitRead(getMutex());
                }
                counter++;
            } while (!isSuccess() && counter < attemptCount);
            // After a failure the delegate gets only the last failed result, once. It never sees
            // the earlier failures.
            if (!isSuccess())
            {
                new NotifyListenersRunner()
                {
                    public void doRun()
                    {
                        delegate.onRead(resource, includeString, lastResult);
                        allAttemptsFailed();
                    }
                }.execute();
            }
        }

        @Override
        protected void onReadCore(T resource, String includeString, OperationResult result)
        {
            // Each read overwrites this, so only the final attempt's result is kept.
            lastResult = result;
        }
    }
}

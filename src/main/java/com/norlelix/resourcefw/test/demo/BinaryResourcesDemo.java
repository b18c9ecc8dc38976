/*
 * Logs in to a shop, downloads three binary resources into local files, then uploads a short text
 * twice and deletes each upload once it exists. Every request is asynchronous: the main thread
 * takes the mutex, issues the request and waits, and the callback notifies the same mutex when it
 * is done. The shared saveName field tells the single read listener which file to write, so it
 * must be set before each read is issued.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IBinaryResource;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.BinaryResourceOperationListener;
import com.norlelix.resourcefw.creation.IBinaryResourceCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BinaryResourcesDemo extends BaseDemo
{
    /**
     * These fields are separate from the ones inherited from BaseDemo; only the code of this class
     * uses them.
     */
    private ResourceService service = null;
    private Object mutex = new Object ();
    /**
     * File name for the next download, read by the listener when the resource arrives.
     */
    private String saveName;

    public static void main (String[] args)
    {
        ModelParameters.testRun = true;
        ModelParameters.transportLogOn = true;
        new BinaryResourcesDemo ().run ();
    }
    
    @Override
    public void run ()
    {
        try
        {
            service = ResourceService.create ("http://server.example:3000", "peers", "");
            
            IShop rootShop = getRootShop (service, "shop-three", "<password>");
            System.out.println ("Binary resources: " + rootShop.getBinaryResources ().getUrl ());
            
            BinaryResourceOperationListener listener = new BinaryResourceOperationListener ()
            {
                @Override
                public void onRead (IBinaryResource binaryResource, String includeString, OperationResult result)
                {                
                    try
                    {
                        // A null resource means nothing was found for the link; only a message is
                        // printed and no file is written.
                        if (binaryResource != null)
                        {
                            File target = new File (saveName);
                            FileOutputStream stream = new FileOutputStream (target);
                            stream.write (binaryResource.getData ());
                            System.out.println ("Resource: " + binaryResource.getUrl ());
                            System.out.println ("is saved: " + target.getAbsolutePath ());
                            stream.close ();
                        }
                        else
                        {
                            System.out.println ("Resource isn't found");
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace ();
                    }
                    finally
                    {
                        // Notifies in finally, so the waiting thread is released after a success,
                        // a missing resource or a write error alike.
                        synchronized (mutex)
                        {
                            mutex.notify ();
                        }
                    }
                }
            };
            
            saveName = "thumbnail.jpg";
            // The mutex is held from before the request until wait releases it, so the listener's
            // notify can't run before the wait has begun.
            synchronized (mutex)
            {
                service.readBinaryResource ("link(\"thumbnail_17.jpg?1197499199\")", rootShop, listener);
                mutex.wait ();   
            }

            // Repeats the first request with the same link and file name, rewriting the same file
            // if the resource is found.
            saveName = "thumbnail.jpg";
            synchronized (mutex)
            {
                service.readBinaryResource ("link(\"thumbnail_17.jpg?1197499199\")", rootShop, listener);
                mutex.wait ();   
            }
            
            saveName = "picture.jpg";
            synchronized (mutex)
            {
                service.readBinaryResource ("link(\"product_17.jpg?1197719336\")", rootShop, listener);
                mutex.wait ();   
            }
            
            // The creation data for the binary resources collection is cast to
            // IBinaryResourceCreation to reach setData.
            IBinaryResourceCreation creation = (IBinaryResourceCreation) service.createResourceData (rootShop.getBinaryResources ());
            // getBytes uses the platform default charset, and the callback turns the created data
            // back into a String the same way.
            creation.setData ("Test data".getBytes ());
            createAndDelete (creation);

            // the second creation ------------------------------------------------------------
            
            creation = (IBinaryResourceCreation) service.createResourceData (rootShop.getBinaryResources ());
            // A new creation object is requested rather than reusing the first one.
            creation.setData ("Test data".getBytes ());
            createAndDelete (creation);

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
     * Uploads the creation and, once it is created, deletes it again; returns when both are done,
     * or at once after a failed upload.
     */
    private void createAndDelete (IBinaryResourceCreation creation) throws InterruptedException
    {
        synchronized (mutex)
        {
            // Called under the mutex that is waited on below, so either notify, from onDelete or
            // from the failure branch, can only arrive after the wait.
            service.create (creation, new BinaryResourceOperationListener ()
            {
                @Override
                public void onCreate (IBinaryResourceCreation resourceData, IBinaryResource resource, OperationResult result)
                {
                    if (result.isSuccess ())
                    {
                        System.out.println ("Binary resource is created: " + resource.getUrl ());
                        System.out.println (new String (resource.getData ()));
                        // For a successful upload, the notify comes only from onDelete, which
                        // notifies whatever its result, so the caller waits for both the upload
                        // and the delete.
                        service.delete (resource, null, new BinaryResourceOperationListener ()
                        {
                            @Override
                            public void onDelete (IBinaryResource resource, OperationResult result)
                            {
                                synchronized (mutex)
                                {
                                    mutex.notify ();
                                }
                            }
                        });

                    }
                    else
                    {
                        System.out.println ("Error on uploading: " + result.getServerCallResult ().getError ().getMessage ());
                        result.getServerCallResult ().getError ().printStackTrace ();
                        synchronized (mutex)
                        {
                            mutex.notify ();
                        }
                    }
                }
            });

            mutex.wait ();   
        }
    }

}

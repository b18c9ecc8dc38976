/*
 * Routes logging into the resource framework and checks the round trip. It installs a
 * ResourceAppender through LogUtil, signs in, registers a listener with ResourceAppender, and logs
 * an error with an exception. When the listener's onCreate receives the software error, it prints
 * the error's fields and deletes it. The delete callback then notifies mutex, releasing the main
 * thread, which stops the service.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.ISoftwareError;
import com.norlelix.resourcefw.asyncresources.listeners.operation.SoftwareErrorOperationListener;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.log.ResourceAppender;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;

import org.apache.log4j.Appender;

public class SoftwareErrorDemo extends BaseDemo {
    
    public static void main(String[] args) {
        ModelParameters.testRun = true;
        new SoftwareErrorDemo().run();
    }

    private ResourceService service = null;
    
    private Object mutex = new Object();
    
    @Override
    public void run() {
        try {
            ResourceAppender resourceAppender = new ResourceAppender();
            // The appender is installed first, so the error logged below goes through it.
            LogUtil.initialize("demo", new Appender[]{resourceAppender});
            
            service = ResourceService.create("http://shop-api.example:3000", "peers", "");
            getRootShop(service, "shop-five", "<password>");
            
            // The listener is registered on the class rather than on an instance, and before the
            // error is logged, so its creation is seen.
            ResourceAppender.addListener(new SoftwareErrorOperationListener() {
                
                @Override
                public void onCreate(ISoftwareErrorCreation softwareErrorCreation, ISoftwareError softwareError, OperationResult operationResult) {
                    System.out.println("Created at: " + softwareError.getCreatedAt());
                    System.out.println("Software version: " + softwareError.getSoftwareVersion());
                    System.out.println("Shop login: " + softwareError.getShopLogin());
                    System.out.println("Error message: " + softwareError.getErrorMessage());
                    System.out.println("Exception class: " + softwareError.getExceptionClass());
                    System.out.println("Stack trace: " + softwareError.getStackTrace());
                    
                    // Deletes the reported error, passing null as the container. The notify in
                    // onDelete is what ends the wait in run.
                    service.delete(softwareError, null, new SoftwareErrorOperationListener() {
                        @Override
                        public void onDelete(ISoftwareError softwareError, OperationResult operationResult) {
                            synchronized (mutex) {
                                mutex.notify();
                            }
                        };
                    });
                }
            });
            
            // The error is logged while holding the lock, so the notify from onDelete cannot come
            // before wait releases the monitor.
            synchronized (mutex) {
                LogUtil.error("Testing error", new RuntimeException("Testing exception"));
            
                mutex.wait();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        finally {
            if (service != null) {
                service.stop();
            }
        }
    }
}

/*
 * Reads a resource through the service and then tells the resource's own listeners what the read
 * changed. doRun finds the resource's handler and the proxied core behind it, and holds a call
 * slot on that core's ResourceCoreHandler for the whole read. It then asks the handler's combiner
 * for the changes of that read and sends them on. A simple resource gets one state-changed notice
 * when its fields changed; an index resource gets one notice per added or deleted item. Each
 * notice runs on the current thread when notifySameThread is set, otherwise inside its own
 * NotifyListenersRunner.
 */
package com.norlelix.resourcefw.interaction;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OperationListener;
import com.norlelix.resourcefw.builder.ResourceCollectionWrapper;
import com.norlelix.resourcefw.builder.ResourceCombiner;
import com.norlelix.resourcefw.builder.ResourceCoreHandler;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.ResourceHandler;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.NotifyListenersRunner;
import com.norlelix.resourcefw.util.ResourceUtil;

import java.lang.reflect.Proxy;
import java.util.Collection;

public class ReadResourceRunner<T extends IResource> extends BaseInteractionRunner {
	private T resource;
	private OperationListener<T> listener;
	private String includeString;
	/**
	 * Passed through as the third argument of service.read; false unless a constructor sets it.
	 */
	private boolean readDirect = false;
	
	/**
	 * Both shorter constructors chain to the full one, so readDirect and notifySameThread default
	 * to false.
	 */
	public ReadResourceRunner(T resource, String includeString, OperationListener<T> listener, ResourceCoreService service) {
		this(resource, includeString, listener, service, false);
	}
	
	public ReadResourceRunner(T resource, String includeString, OperationListener<T> listener, ResourceCoreService service, boolean readDirect) {
		this(resource, includeString, listener, service, readDirect, false);
	}
	
	public ReadResourceRunner(T resource, String includeString, OperationListener<T> listener, ResourceCoreService service, boolean readDirect, boolean notifySameThread) {
		super(service);
		this.resource = resource;
		this.listener = listener;
		this.includeString = includeString;
		this.readDirect = readDirect;
		this.notifySameThread = notifySameThread;
	}
	
	@Override
	protected void doRun() {
	    ResourceHandler handler = ResourceUtil.getHandler(resource);
	    IResourceCore delegate = handler.getDelegate();
	    // The delegate must be a java.lang.reflect.Proxy whose invocation handler is a
	    // ResourceCoreHandler; otherwise getInvocationHandler throws IllegalArgumentException or
	    // the cast fails.
	    ResourceCoreHandler delegateHandler = (ResourceCoreHandler)Proxy.getInvocationHandler(delegate);
        try {
            // When no slot is granted, the read is refused with a RuntimeException naming the
            // resource URL.
            if (delegateHandler.queueNewCall()) {                
    	        service.read(delegate, includeString, readDirect);
    	        
    	        // Fetched right after the read, so it describes what that read merged in; null
    	        // means there is nothing to report.
    	        ResourceCombiner.ResourceChanges changes = handler.getCombiner().getLastChanges();
    	
                ResourceFactory.createWrapper(delegate);
    	        
    	        if (changes != null) {
    	            if (handler.isSimpleResource()) {
    	                if (changes.isFieldsChanged()) {
    	                    notifySimpleListeners((ISimpleResource)resource, changes);
    	                }
    	            } else {
    	                // Index listeners are told only when at least one item was added or
    	                // deleted. The handler's collections are cleared after every notice has
    	                // been sent or handed to its runner.
    	                if ((changes.getAdded().size() > 0) || (changes.getDeleted().size() > 0)) {
    	                    notifyIndexListeners((IIndexResource)resource, changes);
    	                    handler.clearCollections();
    	                }
    	            }
    	        }        	
            } else {
                throw new RuntimeException("Resource " + resource.getUrl() + "is busy for too much time. Rejecting read request.");
            }
        } finally {
            // In the finally block, so doneCall runs on every path, including a refused slot and a
            // failing read.
            delegateHandler.doneCall();
        }
	}
	
	private void notifySimpleListeners(final ISimpleResource simpleResource, ResourceCombiner.ResourceChanges changes) {
		if (notifySameThread) {
			simpleResource.notifyResourceStateChanged(simpleResource);
		} else {
			//TODO check if the new instance of the interface would cause listener to be replaced
			new NotifyListenersRunner() {
				@Override
				public void doRun() {
					simpleResource.notifyResourceStateChanged(simpleResource);
				}
			}.execute();
		}
	}

	private void notifyIndexListeners(final IIndexResource indexResource, ResourceCombiner.ResourceChanges changes) {
		// Every wrapped item is later passed on as an ISimpleResource, so each entry must be one.
		Collection<IResource> added = new ResourceCollectionWrapper(changes.getAdded());
		Collection<IResource> deleted = new ResourceCollectionWrapper(changes.getDeleted());
		
		// Added items are reported before deleted ones, with one notification per item.
		for (final IResource addedItem : added) {
		    if (notifySameThread) {
		        indexResource.notifyResourceAdded((ISimpleResource)addedItem);
		    } else {
    			//TODO check if the new instance of the interface would cause listener to be replaced
    			new NotifyListenersRunner() {
    				@Override
    				public void doRun() {
    					indexResource.notifyResourceAdded((ISimpleResource)addedItem);
    				}
    			}.execute();
		    }
		}
		
		for (final IResource deletedItem : deleted ) {
            if (notifySameThread) {
                indexResource.notifyResourceDeleted((ISimpleResource)deletedItem);
            } else {
    			//TODO check if the new instance of the interface would cause listener to be replaced
    			new NotifyListenersRunner() {
    				@Override
    				public void doRun() {
    					indexResource.notifyResourceDeleted((ISimpleResource)deletedItem);
    				}
    			}.execute();
            }
		}		
	}
	
	@Override
	protected String getErrorMessage() {
		// A null resource still yields a message; it is not dereferenced here.
		if (resource != null) {
			return "Error while reading a resource: " + resource.getUrl();
		} else {
			return "Resource to read is passed as null";
		}
	}
	
	@Override
	protected void notifyListeners(OperationResult operationResult) {
		// The listener is optional; when present, it receives the resource, the include string and
		// the outcome.
		if (listener != null) {
			listener.onRead(resource, includeString, operationResult);
		}
	}

}

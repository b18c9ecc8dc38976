/*
 * A log4j Appender that turns log events into software error resources created through
 * ResourceService. Every appended event goes into one static LogEventQueue. While the appender is
 * active, each append sends the queue's completed runs at once. setActive sends queued events on
 * each switch: turning it off drains everything, and turning it on sends completed runs. Listeners
 * registered here receive each creation's onCreate result.
 */
package com.norlelix.resourcefw.log;

import com.norlelix.resourcefw.asyncresources.ISoftwareError;
import com.norlelix.resourcefw.asyncresources.listeners.operation.SoftwareErrorOperationListener;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

public class ResourceAppender implements Appender {
	private ErrorHandler handler;
	private Layout layout;
	private String name;
	
	/**
	 * Static and shared by all instances; every access synchronizes on the list itself.
	 */
	private static List<SoftwareErrorOperationListener> listeners = new ArrayList<SoftwareErrorOperationListener>();
	private static boolean active = false;
	private static LogEventQueue queue = new LogEventQueue();
	
	public static void setActive(boolean value) {
		// Only a real switch sends anything; setting the current value again just reassigns it.
		if (active && !value) {
			doAppendInternal(queue.fetchAllEvents());
		} 
		
		if (!active && value) {
			doAppendInternal(queue.fetchCompleteEvents());
		}
		
		active = value;
	}
	
	public static void addListener(SoftwareErrorOperationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	
	public static void removeListener(SoftwareErrorOperationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	public void addFilter(Filter filter) {
	}

	public void clearFilters() {
	}

	public void close() {
	}

	@Override
	public void doAppend(LoggingEvent event) {
		// Events are queued even while inactive, so they wait for the next activation or append.
		queue.queueEvent(event);
		
		if (active) {
			doAppendInternal(queue.fetchCompleteEvents());
		}
	}

	
	/**
	 * Each error is created on its own, and a Throwable from one is caught so the rest are still
	 * sent. Failures go to printStackTrace, not through log4j.
	 */
	private static void doAppendInternal(List<ISoftwareErrorCreation> errors) {
		try {
			for (ISoftwareErrorCreation error : errors) {
				try {
					ResourceService.getInstance().create(error, new SoftwareErrorOperationListener() {
						
						@Override
						public void onCreate(ISoftwareErrorCreation creation, ISoftwareError resource,
								OperationResult operationResult) {
							// Listeners are called while the list is locked, so addListener and
							// removeListener wait until every listener has been called.
							synchronized(listeners) {
								for (SoftwareErrorOperationListener listener : listeners) {
									listener.onCreate(creation, resource, operationResult);
								}
							}
						}
					});
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	@Override
	public ErrorHandler getErrorHandler() {
		return handler;
	}

	@Override
	public Filter getFilter() {
		//not supported
		return null;
	}

	@Override
	public Layout getLayout() {
		return layout;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean requiresLayout() {
		return false;
	}

	@Override
	public void setErrorHandler(ErrorHandler handler) {
		this.handler = handler;
	}

	@Override
	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

}

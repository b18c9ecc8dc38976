/*
 * Reloads a resource after the server reports an event on it. It wraps the core, obtains a cache
 * updater and runs a read; the read's listener consumes the event when the read succeeds. The
 * listener's outcome is kept in a shared success flag. The finally block passes that flag to the
 * cache updater's release and then resets both. A one-element array holds a busy flag that callers
 * can poll, and failures are logged and passed to the error handler when one is set.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IEventCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.interaction.ReadResourceRunner;
import com.norlelix.resourcefw.service.ErrorHandler;
import com.norlelix.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class ServerEventProcessor implements IServerEventListener {

	/**
	 * URLs of events whose reload threw, so each such event is reported once; entries are never
	 * removed here.
	 */
	private Set<String> failedEvents = new HashSet<>();

	/**
	 * One-element array that serves as both the busy flag and its own lock, so
	 * isProcessingServerEvent can read it without taking the monitor that onServerEvent holds.
	 */
	private boolean[] processingServerEvent = new boolean[1];

	private ErrorHandler errorHandler;

	private IShop rootShop;

	private ResourceCoreService coreService;

	private CacheUpdater cacheUpdater;

	/**
	 * Written by the read listener and handed to releaseResource in the finally block.
	 */
	private boolean success = false;

	public ServerEventProcessor(IShop rootShop, ResourceCoreService coreService) {
		this.rootShop = rootShop;
		this.coreService = coreService;
	}

	@Override
	public synchronized void onServerEvent(IResourceCore resourceCore, final IEventCore event) {
		synchronized (processingServerEvent) {
			processingServerEvent[0] = true;
		}
		try {
			System.out.println("Reloading resource on event");
			IResource target = (IResource) ResourceFactory.createWrapper(resourceCore);
			this.cacheUpdater = CacheUpdaterFactory.getCacheUpdater(rootShop, target, coreService);

			new ReadResourceRunner<IResource>(target, target.getDefaultInclude(), new OperationListener<IResource>() {
				@Override
				public void onRead(IResource iResource, String include, OperationResult operationResult) {
					success = operationResult.isSuccess();
					if (operationResult.isSuccess()) {
						try {
							if (event != null) {
								coreService.consumeEvent(event);
							}
						} catch (Throwable t) {
							handleError("Error while reloading a resource on a server event", t);
						}
					} else {
						handleError("Error while reloading a resource on a server event",
								operationResult.getServerCallResult().getError());
					}
				}

			}, coreService, true, true).run();

		} catch (Throwable t) {
			// Without an event there is no URL to remember, so every such failure is reported.
			if (event != null) {
				// report each failed event only once
				if (!failedEvents.contains(event.getUrl())) {
					failedEvents.add(event.getUrl());
					handleError("Error while reloading a resource on a server event", t);
				}
			} else {
				handleError("Error while reloading a resource on a server event", t);
			}
		}finally {
			// Stays null if createWrapper or getCacheUpdater threw, and then nothing is released.
			if (cacheUpdater != null) {
				this.cacheUpdater.releaseResource(success);
				cacheUpdater = null;
				success = false;
			}
			synchronized (processingServerEvent) {
				processingServerEvent[0] = false;
			}
		}

	}

	private void handleError(String message, Throwable t) {
		if (errorHandler != null) {
			errorHandler.error(message);
		}
		LogUtil.error(message, t);
	}

	@Override
	public boolean isProcessingServerEvent() {
		synchronized (processingServerEvent) {
			return processingServerEvent[0];
		}
	}

	@Override
	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

}

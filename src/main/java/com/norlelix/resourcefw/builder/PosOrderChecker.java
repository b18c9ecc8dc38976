/*
 * Polls the resource service for unseen POS orders on a single background thread and prints the
 * url of each order read. start schedules run with ModelParameters.ordersPollingInterval seconds
 * both as the initial delay and as the gap between runs. stop shuts the executor down and waits a
 * bounded time for it.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.resourcefw.asyncresources.IPOSOrder;
import com.norlelix.resourcefw.asyncresources.IPOSOrders;
import com.norlelix.resourcefw.asyncresources.listeners.operation.POSOrdersOperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PosOrderChecker implements Runnable {
	
	private ResourceService service;
	private ScheduledExecutorService timer;
	private boolean started = false;

	public PosOrderChecker(ResourceService service) {
		this.service = service;
	}

	public void start(){
		started = true;
		timer = Executors.newScheduledThreadPool(1);
		timer.scheduleWithFixedDelay(this, ModelParameters.ordersPollingInterval, ModelParameters.ordersPollingInterval, TimeUnit.SECONDS);
	}
	
	public void stop(){
		if (started){
			timer.shutdown();
			try {
				// Waits at most five seconds for a running poll to finish; an interrupt during the
				// wait is re-flagged on the current thread.
				timer.awaitTermination(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		started = false;
	}
	
	@Override
	public void run(){
		service.readUnseenPosOrders(new POSOrdersOperationListener() {
			
			@Override
			public void onRead(IPOSOrders resource, String includeString, OperationResult result) {
				for (IPOSOrder order : resource.getItems()){
					System.out.println("New order: " + order.getUrl());
				}
			}
		});
	}
}

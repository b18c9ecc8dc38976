package com.norlelix.resourcefw.transaction;

import com.norlelix.resourcefw.builder.ResourceCoreService;

/**
 * 
 * Contains the initialization parameters of the {@link Transaction}.
 *
 */
public class TransactionInitializer {
	
	private ResourceCoreService service;
	
	public TransactionInitializer(ResourceCoreService service) {
		this.service = service;
	}
	
	/**
	 * Package-private, so only this package can read the service.
	 */
	ResourceCoreService getService() {
		return service;
	}
}

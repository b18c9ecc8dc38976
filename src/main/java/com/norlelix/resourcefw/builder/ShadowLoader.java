/*
 * Runnable that holds a core service and root shop, but its run method is empty. loadResource
 * reads a resource with its default include and passes no listener.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.interaction.ReadResourceRunner;

public class ShadowLoader implements Runnable 
{
    private ResourceCoreService service;
	
	private IShop rootShop;

	public ShadowLoader(ResourceCoreService service, IShop rootShop) 
	{
		this.service = service;
		this.rootShop = rootShop;
	}

	@SuppressWarnings("unused")
    private <T extends IResource> void loadResource(T resource)
	{
	    new ReadResourceRunner<>(resource, resource.getDefaultInclude(), null, service, true).run();
	}
	
	@Override
	public void run() 
	{
	}
}

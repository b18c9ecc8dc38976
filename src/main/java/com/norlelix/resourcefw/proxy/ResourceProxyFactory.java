/*
 * Static registry choosing a value proxy per resource type; unregistered types share one
 * pass-through proxy.
 */
package com.norlelix.resourcefw.proxy;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IProduct;

import java.util.HashMap;
import java.util.Map;

public class ResourceProxyFactory {
	private static DefaultResourceProxy defaultProxy = new DefaultResourceProxy();
	private static Map<Class<? extends IResourceCore>, IResourceProxy> proxyMap = new HashMap<Class<? extends IResourceCore>, IResourceProxy>();
	
	static {
		proxyMap.put(IProduct.class, new ProductProxy());
	}

	public static IResourceProxy getProxy(Class<? extends IResourceCore> resourceClass) 
	{
		// Lookup is by exact Class key, so only IProduct.class itself finds the product proxy.
		IResourceProxy result = proxyMap.get(resourceClass);
		if (result != null) {
			return result;
		} else {
			return defaultProxy;
		}
	}
}

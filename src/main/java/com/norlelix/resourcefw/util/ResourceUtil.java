/*
 * Looks through Java dynamic proxies to reach their invocation handlers, and through them the
 * resource class and delegate, and maps accessor method names to FieldName constants. Each
 * getHandler overload casts the proxy's handler to the handler class paired with that interface.
 */
package com.norlelix.resourcefw.util;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.builder.ResourceCoreHandler;
import com.norlelix.resourcefw.builder.ResourceCreationHandler;
import com.norlelix.resourcefw.builder.ResourceHandler;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.creation.IResourceCreation;

import java.lang.reflect.Proxy;

public class ResourceUtil {

	public static Class<? extends IResourceCore> getResourceClass(IResourceCore resource) {
		
		// Proxy.getInvocationHandler throws IllegalArgumentException for an object that is not a
		// proxy; the cast throws ClassCastException if the handler is some other type.
		ResourceCoreHandler handler = (ResourceCoreHandler) Proxy.getInvocationHandler(resource);
		return handler.getResourceClass();		
	}
	
	/**
	 * Gives false when the object is not an IResourceCore or its handler is not a
	 * ResourceCoreHandler, since both cases raise ClassCastException. A non-proxy IResourceCore
	 * still throws IllegalArgumentException.
	 */
	public static boolean isInstanceOf(Object resource, Class<?> resClass) {
		
		try {
			Class<? extends IResourceCore> clas = getResourceClass((IResourceCore)resource);		
			return resClass.isAssignableFrom(clas);
			
		} catch (ClassCastException ex) {}
		
		return false;
	}
	
	public static ResourceHandler getHandler(IResource resource) {
		return (ResourceHandler) Proxy.getInvocationHandler(resource);
	}

	public static ResourceCreationHandler getHandler(IResourceCreation resource) {
		return (ResourceCreationHandler) Proxy.getInvocationHandler(resource);
	}

	public static ResourceCoreHandler getHandler(IResourceCore resource) {
		return (ResourceCoreHandler) Proxy.getInvocationHandler(resource);
	}
	
	public static IResourceCore getDelegate(IResource resource) {
		return getHandler(resource).getDelegate();
	}
	
	/**
	 * Strips one leading get, is or set, then lowercases the first letter: "getOrderId" becomes
	 * "orderId", "isValid" becomes "valid". FieldName.valueOf throws IllegalArgumentException when
	 * no constant matches, including when a bare "get" leaves an empty name.
	 */
	public static FieldName getFieldName(String methodName) {
		
		if (methodName.startsWith("get")) {
			methodName = methodName.replaceAll("^get", "");
			
		} else if (methodName.startsWith("is")) {
			methodName = methodName.replaceAll("^is", "");
			
		} else if (methodName.startsWith("set")) {
			methodName = methodName.replaceAll("^set", "");
		}

		if (methodName.length() > 0) {
			String firstChar = methodName.substring(0, 1).toLowerCase();
			methodName = methodName.replaceAll("^.", firstChar);					
		}
		
		return FieldName.valueOf(methodName);
	}	
}

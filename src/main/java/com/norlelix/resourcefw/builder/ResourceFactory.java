package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Create wrappers for resources.
 */
public class ResourceFactory {
    /** wrappers. */
    private static Map<String, Object> wrappers = new HashMap<String, Object>();
    /** RESOURCE_WRAPPER_PACKAGE; */
    private static final String RESOURCE_WRAPPER_PACKAGE = "com.norlelix.resourcefw.asyncresources";

    /**
     * Creates the wrapper.
     *
     * @param <T>           the generic type
     * @param resourceClass class of the wrapper.
     * @param resource      the original object.
     * @return the t
     */
    @SuppressWarnings("unchecked")
    public static <T> T createWrapper(final Class resourceClass, final IResourceCore resource) {
        // A null resource gives a null wrapper and nothing is cached.
        if (resource == null) {
            return null;
        }
        // Wrappers are shared per URL. A later call for the same URL returns the first proxy,
        // whatever resourceClass it passes.
        T result = (T) wrappers.get(resource.getUrl());
        if (result == null) {
            result = (T) Proxy.newProxyInstance(resourceClass.getClassLoader(), new Class[] { resourceClass },
                    new ResourceHandler<IResourceCore>(resource, resourceClass));
            wrappers.put(resource.getUrl(), result);
        } else {
            // Reusing the proxy: swapping the delegate lets every holder of the existing wrapper
            // see the newer core.
            final ResourceHandler handler = (ResourceHandler) Proxy.getInvocationHandler(result);
            handler.setDelegate(resource);
        }
        return result;

    }

    /**
     * Creates the wrapper.
     *
     * @param <T>      the generic type
     * @param resource the resource
     * @return the t
     */
    public static <T> T createWrapper(final IResourceCore resource) {
        return createWrapper(getWrapperClass(resource), resource);
    }

    /**
     * Indicates what class could be use as a wrapper for the core resource.
     *
     * @param resource the resource
     * @return the wrapper class
     */
    public static Class getWrapperClass(final IResourceCore resource) {
        // The resource must be a proxy whose handler is a ResourceCoreHandler; any other object
        // fails here.
        final ResourceCoreHandler handler = (ResourceCoreHandler) Proxy.getInvocationHandler(resource);
        final String resourceClassName = handler.getResourceClass().getName();
        // The package is stripped and then the "Core" suffix: "com.norlelix.model.IOrderCore"
        // becomes "IOrderCore", then "com.norlelix.resourcefw.asyncresources.IOrder".
        String wrapperClassName = resourceClassName.replaceAll(".+\\.", "");
        wrapperClassName = RESOURCE_WRAPPER_PACKAGE + "." + wrapperClassName.replaceAll("Core$", "");
        try {
            return Class.forName(wrapperClassName);
        } catch (ClassNotFoundException e) {
            // A core type without a matching wrapper interface fails unchecked.
            throw new RuntimeException(e);
        }
    }

}

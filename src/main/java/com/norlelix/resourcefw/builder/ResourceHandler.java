package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.model.ISimpleResourceCore;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.asyncresources.listeners.state.IndexResourceStateListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.ResourceStateListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.SimpleResourceStateListener;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.proxy.IResourceProxy;
import com.norlelix.resourcefw.proxy.ResourceProxyFactory;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.LogUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class ResourceHandler.
 *
 * @param <T> the generic type
 */
public class ResourceHandler<T extends IResourceCore> implements InvocationHandler, Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    /** The delegate. */
    private T delegate;
    /** The delegate handler. */
    private ResourceCoreHandler delegateHandler;
    /** The listeners. */
    private Set<ResourceStateListener> listeners = new HashSet<ResourceStateListener>();
    /** The simple resource. */
    private boolean simpleResource;
    /** The combiner. */
    private ResourceCombinerWrapper combiner;
    /** The wrapper class. */
    private Class<?> wrapperClass;
    /** The wrapper collections. */
    private Map<String, Collection<IResource>> wrapperCollections = new HashMap<String, Collection<IResource>>();
    /** The resource proxy. */
    private IResourceProxy<T> resourceProxy;
    /** The Constant NON_RESOURCE_COLLECTIONS. */
    private static final List<String> NON_RESOURCE_COLLECTIONS = new ArrayList<String>();

    static {
        // Collections from these getters are returned as they are and are not wrapped as
        // resources.
        NON_RESOURCE_COLLECTIONS.add("getWorkflowTransitions");
        NON_RESOURCE_COLLECTIONS.add("getWorkflowLogs");
    }

    /**
     * Instantiates a new resource handler.
     *
     * @param delegate     the delegate
     * @param wrapperClass the wrapper class
     */
    public ResourceHandler(final T delegate, final Class<T> wrapperClass) {
        this(delegate, wrapperClass, false);
    }

    /**
     * Instantiates a new resource handler.
     *
     * @param delegate     the delegate
     * @param wrapperClass the wrapper class
     * @param synchronous  the synchronous
     */
    public ResourceHandler(final T delegate, final Class<T> wrapperClass, final boolean synchronous) {
        // Sets the delegate handler, combiner and simple-resource flag as well as the delegate.
        this.setDelegate(delegate);
        this.wrapperClass = wrapperClass;

        // The value proxy is chosen by wrapper class and used on every delegated call.
        this.resourceProxy = ResourceProxyFactory.getProxy(wrapperClass);
    }

    /**
     * Checks if is up to date.
     *
     * @return true, if is up to date
     */
    public boolean isUpToDate() {
        // The delegate must be a proxy backed by a ResourceCoreHandler.
        return ((ResourceCoreHandler) Proxy.getInvocationHandler(this.delegate)).isUpToDate();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.lang.reflect.InvocationHandler#invoke(java.lang.Object,
     * java.lang.reflect.Method, java.lang.Object[])
     */
    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        // Listener and notification methods are handled here and never reach the delegate.
        if ("addResourceStateListener".equals(method.getName())) {
            addResourceStateListener(args);
            return null;
        } else if ("removeResourceStateListener".equals(method.getName())) {
            this.removeResourceStateListener(args);
            return null;
        } else if ("notifyResourceStateChanged".equals(method.getName())) {
            notifyResourceEvent(args, "resource state");
            return null;
        } else if ("notifyResourceAdded".equals(method.getName())) {
            notifyResourceEvent(args, "child added");
            return null;
        } else if ("notifyResourceDeleted".equals(method.getName())) {
            notifyResourceEvent(args, "child removed");
            return null;
        } else if ("getClass".equals(method.getName())) {
            return wrapperClass;
        } else if ("hashCode".equals(method.getName())) {
            // Hash is taken from the delegate URL, the same key ResourceFactory uses to share
            // wrappers.
            return delegate.getUrl().hashCode();
        } else if ("equals".equals(method.getName())) {
            return this.isEqual(args);
        } else if ("toString".equals(method.getName())) {
            return wrapperClass.getName();
        } else if ("getDefaultInclude".equals(method.getName())) {
            return getDefaultInclude();
        } else if ("getResourceCreation".equals(method.getName())) {
            // The proxy must implement ISimpleResource, or this cast fails.
            return this.getResourceCreation((ISimpleResource) proxy);
        } else {
            // Null when the delegate has no matching public method; resourceProxy still gets to
            // supply a value.
            Method delegateMethod = getDelegateMethod(method, args);
            Object result = null;
            if (delegateMethod != null) {
                try {
                    result = delegateMethod.invoke(this.delegate, args);
                } catch (InvocationTargetException e) {
                    // The delegate's own error is passed on, not its reflective wrapper.
                    throw e.getCause();
                }
            }
            // resourceProxy receives the delegate's result, or null, and may replace it.
            result = resourceProxy.getValue(delegate, result, method.getName());
            if (result != null) {

                // A single core resource is returned as its shared wrapper for that URL, typed by
                // the called method's return type.
                if (delegateMethod != null && IResourceCore.class.isAssignableFrom(delegateMethod.getReturnType())) {
                    return getResourceWrapper(method, (IResourceCore) result);
                } else if ("getProperties".equals(method.getName())) {
                    return result;
                } else if ("getAttributes".equals(method.getName())) {
                    return result;

                } else if ("getPropertyDefinitions".equals(method.getName())) {
                    return result;

                } else if (delegateMethod != null
                        && Collection.class.isAssignableFrom(delegateMethod.getReturnType())) {
                    // Named collections hold non-resource items, so they are not wrapped.
                    if (NON_RESOURCE_COLLECTIONS.contains(delegateMethod.getName())) {
                        return result;
                    }
                    // Resource collections are wrapped once per method name and reused.
                    return getCollection(method.getName(), (Collection<IResourceCore>) result);

                } else {
                    return result;
                }
            } else {
                // A null result is returned as null, whatever the method.
                return result;
            }
        }
    }

    /**
     * Gets the default include.
     *
     * @return the default include
     */
    private String getDefaultInclude() {
        return ResourceUtil.getHandler(delegate).getDefaultInclude();
    }

    /**
     * Gets the resource creation.
     *
     * @param resource the resource
     * @return the resource creation
     */
    private IResourceCreation getResourceCreation(final ISimpleResource resource) {
        return ResourceCreationFactory.create(resource);

    }

    /**
     * Gets the resource wrapper.
     *
     * @param method   the method
     * @param resource the resource
     * @return the resource wrapper
     */
    private IResource getResourceWrapper(final Method method, final IResourceCore resource) {
        return (IResource) ResourceFactory.createWrapper(method.getReturnType(), resource);
    }

    /**
     * Gets the collection.
     *
     * @param methodName the method name
     * @param core       the core
     * @return the collection
     */
    private Collection<IResource> getCollection(final String methodName, final Collection<IResourceCore> core) {
        // The delegate handler's value map serves as the lock, so creating and caching wrappers is
        // done under that monitor.
        synchronized (delegateHandler.getValueMap()) {
            Collection<IResource> result = wrapperCollections.get(methodName);
            if (result == null) {
                // Built on the first call only; later calls ignore the core passed in until
                // clearCollections runs.
                result = new ResourceCollectionWrapper(core);
                wrapperCollections.put(methodName, result);
            }
            return result;
        }
    }

    /**
     * Gets the delegate.
     *
     * @return the delegate
     */
    public T getDelegate() {
        return delegate;
    }

    /**
     * Gets the delegate method.
     *
     * @param method the method
     * @param args   the args
     * @return the delegate method
     */
    @SuppressWarnings("unchecked")
    private Method getDelegateMethod(final Method method, final Object[] args) {
        Class[] types;
        // With no arguments, or with an ISimpleResource return type, the no-argument overload is
        // looked up.
        if (args == null || ISimpleResource.class.isAssignableFrom(method.getReturnType())) {
            types = null;
        } else {
            // The declared parameter types, so primitive, interface and null arguments match too.
            types = method.getParameterTypes();
        }
        try {
            return this.delegate.getClass().getMethod(method.getName(), types);
        } catch (SecurityException e) {
            // A method that cannot be resolved yields null, not an exception.
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        }

    }

    /**
     * Adds the resource state listener.
     *
     * @param args the args
     */
    private void addResourceStateListener(final Object[] args) {
        synchronized (listeners) {
            // Invalid arguments throw IllegalArgumentException from getListener.
            listeners.add(this.getListener(args, "addResourceStateListener"));
        }
    }

    /**
     * Removes the resource state listener.
     *
     * @param args the args
     */
    private void removeResourceStateListener(final Object[] args) {
        // Null or wrong-count arguments are ignored; a non-listener argument still throws from
        // getListener.
        if (args != null && args.length == 1 && args[0] != null) {
            synchronized (listeners) {
                listeners.remove(getListener(args, "removeResourceStateListener"));
            }
        }

    }

    /**
     * Gets the listener.
     *
     * @param args       the args
     * @param methodName the method name
     * @return the listener
     */
    private ResourceStateListener getListener(final Object[] args, final String methodName) {
        // Exactly one non-null ResourceStateListener argument is accepted.
        if (args != null && args.length == 1 && args[0] != null
                && ResourceStateListener.class.isAssignableFrom(args[0].getClass())) {
            return (ResourceStateListener) args[0];
        } else {
            throw new IllegalArgumentException("Invalid parameters for " + methodName);
        }
    }

    /**
     * Cast to simple resource.
     *
     * @param args the args
     * @return the simple resource
     */
    private ISimpleResource castToSimpleResource(final Object[] args) {
        // Exactly one ISimpleResource argument is required.
        if (args != null && args.length == 1 && args[0] instanceof ISimpleResource) {
            return (ISimpleResource) args[0];
        } else {
            throw new IllegalArgumentException("Invalid parameters for Notify<Event> method");
        }
    }

    /**
     * Notify resource event.
     *
     * @param args      the args
     * @param eventType the event type
     */
    private void notifyResourceEvent(final Object[] args, final String eventType) {
        final ISimpleResource resource = castToSimpleResource(args);
        final Set<ResourceStateListener> listenersCopy;
        synchronized (listeners) {
            // Iterating over a snapshot lets listeners add or remove listeners during callbacks,
            // and no lock is held while they run.
            listenersCopy = new HashSet<ResourceStateListener>(listeners);
        }
        for (final ResourceStateListener listener : listenersCopy) {
            try {
                // A listener gets only the events that match its interface; one implementing both
                // types can receive both kinds.
                if ("child added".equals(eventType) && listener instanceof IndexResourceStateListener) {
                    ((IndexResourceStateListener) listener).onChildAdded(resource);
                }
                if ("child removed".equals(eventType) && listener instanceof IndexResourceStateListener) {
                    ((IndexResourceStateListener) listener).onChildRemoved(resource);
                }
                if ("resource state".equals(eventType) && listener instanceof SimpleResourceStateListener) {
                    ((SimpleResourceStateListener) listener).onChange(resource);
                }
            } catch (Throwable t) {
                // A failing listener is logged and the rest are still notified.
                LogUtil.error("Error while notifying " + eventType + " listeners", t);
            }

        }
    }

    /**
     * Checks if is equal.
     *
     * @param args the args
     * @return true, if is equal
     */
    private boolean isEqual(final Object[] args) {
        try {
            // Only another IResource proxy can be equal.
            if (args == null || args.length != 1 || !(args[0] instanceof IResource)) {
                return false;
            }
            if (!Proxy.isProxyClass(args[0].getClass())) {
                return false;
            }
            // Assumes the other proxy's handler is a ResourceHandler; a ClassCastException is
            // caught below and gives false.
            final ResourceHandler handler = (ResourceHandler) Proxy.getInvocationHandler(args[0]);
            // Equality follows the delegates, not the wrapper classes.
            return delegate.equals(handler.delegate);
        } catch (Exception e) {
            LogUtil.error("Error while comparing resources " + args[0], e);
            return false;
        }
    }

    /**
     * Clear collections.
     */
    public void clearCollections() {
        // Cached collection wrappers are dropped, so the next getter call builds them from current
        // data.
        this.wrapperCollections.clear();

    }

    /**
     * Gets the combiner.
     *
     * @return the combiner
     */
    public ResourceCombinerWrapper getCombiner() {
        return combiner;
    }

    /**
     * Checks if is simple resource.
     *
     * @return true, if is simple resource
     */
    public boolean isSimpleResource() {
        return simpleResource;
    }

    /**
     * Sets the delegate.
     *
     * @param delegate the new delegate
     */
    public void setDelegate(final T delegate) {
        this.delegate = delegate;
        this.delegateHandler = ResourceUtil.getHandler(delegate);
        // Exact class check, so an existing wrapper is reused rather than wrapped again when
        // several handlers share one core.
        if (this.delegateHandler.getCombiner().getClass() == ResourceCombinerWrapper.class) {
            combiner = (ResourceCombinerWrapper) this.delegateHandler.getCombiner();
        } else {
            combiner = new ResourceCombinerWrapper(this.delegateHandler.getCombiner());
        }
        // The core handler and this wrapper end up sharing the same combiner.
        this.delegateHandler.setCombiner(combiner);
        // The flag follows the definition's resource class, not the wrapper class.
        this.simpleResource = ISimpleResourceCore.class
                .isAssignableFrom(delegateHandler.getDefinition().getResourceClass());
        // Collections wrapped from the previous delegate are dropped.
        this.clearCollections();
    }

    /**
     * Gets the listeners.
     *
     * @return the listeners
     */
    public Set<ResourceStateListener> getListeners() {
        return this.listeners;
    }

    /**
     * Gets the wrapper class.
     *
     * @return the wrapper class
     */
    public Class<?> getWrapperClass() {
        return wrapperClass;
    }

    /**
     * Write object.
     *
     * @param out the out
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        // Field order must match readObject.
        out.writeObject(listeners);
        out.writeBoolean(simpleResource);
        out.writeObject(wrapperCollections);
        out.writeObject(wrapperClass);
        // The delegate is written in packed form rather than as the proxy object.
        final PackedResource packed = new PackedResource();
        packed.packResource(this.delegate);
        out.writeObject(packed);
    }

    /**
     * Read object.
     *
     * @param in the in
     * @throws IOException            Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    @SuppressWarnings("unchecked")
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads fields in the same order writeObject wrote them.
        listeners = (Set) in.readObject();
        simpleResource = in.readBoolean();
        wrapperCollections = (Map<String, Collection<IResource>>) in.readObject();
        wrapperClass = (Class<?>) in.readObject();
        final PackedResource packed = (PackedResource) in.readObject();
        // The delegate is rebuilt from its packed form, with its core handler, combiner and value
        // proxy.
        this.setDelegate((T) packed.unpackResource());
        this.resourceProxy = ResourceProxyFactory.getProxy((Class<T>) wrapperClass);
    }
}

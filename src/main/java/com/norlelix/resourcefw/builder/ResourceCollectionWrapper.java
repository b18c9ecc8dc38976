/*
 * Presents a collection of resource cores as a collection of IResource wrappers. It keeps a
 * parallel list of wrappers built by ResourceFactory.createWrapper. Mutating methods lock on the
 * core collection and change both sides, while reads use only the wrapper list. Each wrapper's
 * core is found through the ResourceHandler behind its proxy, so elements passed in must be such
 * proxies.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IResource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ResourceCollectionWrapper implements Collection<IResource>{
	
	private Collection<IResourceCore> core;
	
	private List<IResource> wrappers = new ArrayList<IResource>();
	
	/**
	 * The given collection is kept by reference, not copied, and its lock is held while the
	 * wrappers are built.
	 */
	public ResourceCollectionWrapper(Collection<IResourceCore> list){
		synchronized(list){
			this.core = list;
			for (IResourceCore item : core){
				IResource wrapper = (IResource)ResourceFactory.createWrapper(item);
				wrappers.add(wrapper);
			}
		}
	}
	
	/**
	 * Throws if the wrapper is not a proxy or its handler is not a ResourceHandler.
	 */
	private IResourceCore getResource(IResource wrapper){
		ResourceHandler handler = (ResourceHandler)Proxy.getInvocationHandler(wrapper);
		return handler.getDelegate();
	}
	
	
	public boolean add(IResource e) {
		synchronized(core){
			// Because of the short-circuit, the core only gets the element when wrappers.add
			// returns true, which an ArrayList always does.
			return wrappers.add(e)
					&& core.add(getResource(e));
		}
	}

	
	public boolean addAll(Collection<? extends IResource> c) {
		synchronized(core){
			for (IResource r : c){
				this.add(r);
			}
			return true;
		}
	}

	public void clear() {
		synchronized(core){
			wrappers.clear();
			core.clear();
		}
	}

	public boolean contains(Object o) {
		return wrappers.contains(o);
	}

	public boolean containsAll(Collection<?> c) {
		return wrappers.containsAll(c);
	}

	public boolean isEmpty() {
		return wrappers.isEmpty();
	}

	public Iterator<IResource> iterator() {
		return wrappers.iterator();
	}

	public boolean remove(Object o) {
		synchronized(core){
			try{
				// The core is removed first and the wrapper only if that succeeded; any exception,
				// such as a non-proxy argument, surfaces as a ClassCastException.
				return core.remove(
						getResource((IResource)o))
						&& wrappers.remove(o);
			}catch (Exception e){
				throw new ClassCastException();
			}
		}
	}

	public boolean removeAll(Collection<?> c) {
		synchronized(core){
			for (Object o : c){
				remove(o);
			}
			// Returns true whether or not anything was removed, as addAll does for additions.
			return true;
		}
	}

	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("Resource collection wrapper doesn't support this operation.");
	}

	public int size() {
		return wrappers.size();
	}

	public Object[] toArray() {
		return wrappers.toArray();
	}

	public <T> T[] toArray(T[] a) {
		return wrappers.toArray(a);
	}

}

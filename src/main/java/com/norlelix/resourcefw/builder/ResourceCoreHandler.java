/*
 * Invocation handler behind each resource core proxy, answering interface calls from a
 * per-resource field map keyed by FieldName. Getters look in the map first, then ask
 * transparent-proxy values for a same-named getter, then fall back to a copy of the definition's
 * default. equals, hashCode and toString are based on the url field. mergeChanges lets the
 * combiner update the map in place. A busy flag and a queue of mutexes let callers take turns on
 * one resource through queueNewCall and doneCall.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.model.datatypes.CloneSupport;
import com.norlelix.model.datatypes.ITransparentProxy;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.LogUtil;
import com.norlelix.util.SyncUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class ResourceCoreHandler implements InvocationHandler {
	
	/**
	 * Milliseconds a queued caller waits for its turn: 30 × 1000 = 30 seconds.
	 */
	private static long BUSY_TIMEOUT = 30 * 1000;

	/**
	 * Filled by putAll in the constructor, so later changes to the caller's map itself do not
	 * reach it.
	 */
	private Map<FieldName, Object> valueMap = new EnumMap<FieldName, Object>(FieldName.class);
	private ResourceDefinition<? extends IResourceCore> definition;
	private ResourceCombiner combiner;
	private boolean upToDate = false;
	
	private Boolean busy = false;
	/**
	 * Waiting callers' mutexes in arrival order, up to 100 at a time.
	 */
	private Queue<Object> mutexQueue = new ArrayBlockingQueue<Object>(100);

	/**
	 * Values from the map that implement ITransparentProxy; rebuilt in the constructor and after
	 * each merge, but not when defaults are stored.
	 */
	private List<Object> transparentProxies;
	
	
	public ResourceCoreHandler(Map<FieldName, Object> map, ResourceDefinition<? extends IResourceCore> definition, ResourceCombiner combiner){
		if (map != null){
			this.valueMap.putAll(map);
		}
		// Runs after the map has been filled above, so the initial values are scanned.
		selectTransparentProxies();
		this.definition = definition;
		this.combiner = combiner; 
	}
	
	private void selectTransparentProxies(){
		transparentProxies = new ArrayList<Object>();
		for (Object value : valueMap.values()){
			if (value instanceof ITransparentProxy){
				transparentProxies.add(value);
			}
		}
	}
	
	public boolean isUpToDate(){
		return upToDate;
	}
	
	public String getDefaultInclude(){
		return getDefinition().getDefaultInclude();
	}
	
	
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String methodName = method.getName();
		if (methodName.equals("getClass")){
			return getDefinition().getResourceClass();
		}
		if (methodName.equals("toString")){
			// Returns the raw url value, which can be null or a non-String.
			return getValueMap().get(FieldName.url);
		}
		
		if (methodName.equals("equals")){
			return isEqual(args);
		}
		if (methodName.equals("hashCode")){
			// Appending "" turns a null url into "null", matching how isEqual compares urls.
			return (getValueMap().get(FieldName.url) + "").hashCode();
		}
		// Any method starting with "get" or "is" is read as a field; all other calls, setters
		// included, return null and change nothing.
		if (methodName.startsWith("get") || methodName.startsWith("is")){
			Object result = getFieldValue(methodName);

			// For example, a boolean isActive() with no value returns false instead of a null that
			// could not be unboxed.
			if (result == null && method.getReturnType().isPrimitive()){
				return nullToPrimitive(method.getReturnType());
			}
			return result;
		}
		return null;
	}
	
	public void mergeChanges(Map<FieldName, Object> copy) throws Throwable{
		combiner.combine(getValueMap(),
				getDefinition(),
				copy);
		
		// Combine may have replaced values, so the transparent proxies are collected again.
		selectTransparentProxies();
		
		upToDate = true;
	}
	
	public Class<? extends IResourceCore> getResourceClass(){
		return getDefinition().getResourceClass();
	}
	
	public Map<FieldName, Object> getValueMap(){
		return valueMap;
	}	
	
	private Object getFieldValue(String methodName){
		FieldName fieldName = ResourceUtil.getFieldName(methodName);
		Object result = getValueMap().get(fieldName);
		if (result == null){
			result = getFromProxies(methodName);
		}
		
		if (result == null){
			result = getDefinition().getDefaultValueMap().get(fieldName);
			// The definition's defaults are shared by all its resources: each gets its own copy.
			if (result instanceof CloneSupport) {
				result = ((CloneSupport) result).cloneValue();
			} else if (result instanceof List) {
				result = new ArrayList<Object>((List<?>) result);
			}
			// The copy, or null when there is no default, is stored so later calls return this
			// same copy; a stored null leads back here the next time.
			getValueMap().put(fieldName, result);
		}
		return result;
	}
	
	
	private Object getFromProxies(String methodName){
		// The first proxy that has the getter decides the result, even if it returns null; later
		// proxies are not tried.
		for (Object proxy : transparentProxies){
			try {
				Method method = proxy.getClass().getMethod(methodName, new Class[]{});
				return method.invoke(proxy, new Object[]{});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				// this proxy has no such getter, try the next one
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	ResourceDefinition<? extends IResourceCore> getDefinition(){
		return definition;
	}
	
	/**
	 * Equal when the argument's handler holds the same url string. A null or non-proxy argument,
	 * or a proxy with another handler type, throws here, is logged and gives false.
	 */
	private boolean isEqual(Object... args){
		try{
			if (args == null || args.length != 1){
				return false;
			}
			
			ResourceCoreHandler handler = (ResourceCoreHandler)Proxy.getInvocationHandler(args[0]);
			String thisUrl = getValueMap().get(FieldName.url) + "";
			String thatUrl = handler.getValueMap().get(FieldName.url) + "";
			return thisUrl.equals(thatUrl);
		}catch (Exception e){
			LogUtil.error("Error while comparing resources: " + args[0], e);
			return false;
		}
	}

	public ResourceCombiner getCombiner() {
		return combiner;
	}

	public void setCombiner(ResourceCombiner combiner) {
		this.combiner = combiner;
	}

	public void setUpToDate(boolean upToDate) {
		this.upToDate = upToDate;
	}
	
	public Boolean getBusy() {
		return busy;
	}
	
	/**
	 * If the resource is idle, marks it busy and returns true at once. Otherwise it queues a fresh
	 * mutex and returns SyncUtil.wait's result after waiting up to BUSY_TIMEOUT for doneCall to
	 * notify it.
	 */
	public boolean queueNewCall(){
		Object mutex = new Object();
		// Held from the offer into the wait, so the notify of doneCall can't come first.
		synchronized (mutex) {
			// busy is read and the mutex queued under doneCall's lock, so a call that ends in
			// between can't clear busy and leave this mutex unnotified.
			synchronized (this) {
				if (!busy){
					busy = true;
					return true;
				}
				mutexQueue.offer(mutex);
			}
			return SyncUtil.wait(mutex, BUSY_TIMEOUT);
		}
	}
	
	/**
	 * With waiters queued, the busy state passes straight to the oldest one by notifying its
	 * mutex, and busy stays true; only when none wait is busy cleared.
	 */
	public synchronized void doneCall(){
		Object mutex = mutexQueue.poll();
		if (mutex == null){
			busy = false;
		}else{
			synchronized(mutex){
				mutex.notify();
			}
		}
	}
	
	// the proxy requires a boxed value of exactly the primitive return type
	private Object nullToPrimitive(Class<?> target){
		if (target == boolean.class){
			return false;
		}else if (target == int.class){
			return 0;
		}else if (target == long.class){
			return 0L;
		}else if (target == double.class){
			return 0.0d;
		}else if (target == float.class){
			return 0.0f;
		}else if (target == byte.class){
			return (byte) 0;
		}else if (target == short.class){
			return (short) 0;
		}else if (target == char.class){
			return '\0';
		}else{
			return null;
		}
		
	}
}

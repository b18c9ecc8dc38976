/*
 * Backs the creation proxies and routes their method calls by name onto a map of field values
 * keyed by FieldName. A new resource starts from cloned default values of its definition; an
 * existing one starts from clones of its current values. getters and setters read and write the
 * map, and a few fixed methods report whether the resource is new and return its parent collection
 * or existing resource. The public accessors expose the collected map, the definition and the
 * new-or-existing flag.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.datatypes.CloneSupport;
import com.norlelix.model.datatypes.NamedItemSet;
import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.util.ResourceUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.EnumMap;
import java.util.Map;

public class ResourceCreationHandler implements InvocationHandler {
	private Map<FieldName, Object> valueMap = new EnumMap<FieldName, Object>(FieldName.class);
	private IIndexResource parent;
	@SuppressWarnings("unchecked")
	private ResourceDefinition definition;
	/**
	 * Decides which of parent or core is set, and which of getIndexResource or getSimpleResource
	 * succeeds.
	 */
	private boolean resourceExists;
	private ISimpleResource core;

	/**
	 * Handles a resource that does not exist yet, to be created under parent; core stays null.
	 */
	@SuppressWarnings("unchecked")
	public ResourceCreationHandler(IIndexResource parent, ResourceDefinition<?> definition) {
		this.parent = parent;
		resourceExists = false;
		this.definition = definition;
		copyCloneable(definition.getDefaultValueMap());
	}

	/**
	 * Handles an existing resource; parent stays null.
	 */
	@SuppressWarnings("unchecked")
	public ResourceCreationHandler(ISimpleResource core, ResourceDefinition definition) {
		this.core = core;
		resourceExists = true;
		this.definition = definition;
		copyCloneable(getValueMap(core));
	}

	private Map<FieldName, Object> getValueMap(IResource resource) {
		// Unwraps two proxy layers: the resource's ResourceHandler delegates to a core proxy whose
		// ResourceCoreHandler holds the live value map.
		ResourceHandler wrapperHandler = (ResourceHandler)Proxy.getInvocationHandler(resource);
		ResourceCoreHandler resourceHandler = (ResourceCoreHandler)Proxy.getInvocationHandler(wrapperHandler.getDelegate());
		return resourceHandler.getValueMap();
	}

	private void copyCloneable(Map<FieldName, Object>sourceMap) {
		for (FieldName key: sourceMap.keySet()) {
			Object value = sourceMap.get(key);
			// Only CloneSupport values are copied, and each one is cloned, so edits never touch
			// the source map; fields holding other values start unset here.
			if (value instanceof CloneSupport) {
				valueMap.put(key, ((CloneSupport) value).cloneValue());
			}
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Checks run in a fixed order, so the fixed method names take precedence over the get, is
		// and set prefix rules below.
		String methodName = method.getName();
		Class<?> resultType = method.getReturnType();


		if ("hashCode".equals(methodName)) {
			// The hash is built from the current field values, so it changes as setters run.
			return valueMap.hashCode();
		}
		// Identity, which agrees with hashCode.
		if ("equals".equals(methodName)) {
			return proxy == args[0];
		}
		if ("getIndexResource".equals(methodName)) {
			return getIndexResource();
		}
		if ("getSimpleResource".equals(methodName)) {
			return getSimpleResource();
		}
		if ("isNewResource".equals(methodName)) {
			return !resourceExists;
		}
		if (methodName.startsWith("get") && isNamedItemSet(resultType)) {
			// A NamedItemSet getter never returns null: on first access it creates an empty set
			// with the type's no-argument constructor and stores it, so items added to it are
			// kept.
			return getNamedItemSet(ResourceUtil.getFieldName(methodName), resultType);
		}
		if (methodName.startsWith("get") || methodName.startsWith("is")) {
			FieldName fieldName = ResourceUtil.getFieldName(methodName);
			// Gives null for a field that was never set.
			return valueMap.get(fieldName);
		}
		if (methodName.startsWith("set")) {
			FieldName fieldName = ResourceUtil.getFieldName(methodName);
			setValue(fieldName, args);
		}

		// Setters and any unmatched method return null.
		return null;
	}

	private boolean isNamedItemSet(Class<?> type) {
		return NamedItemSet.class.isAssignableFrom(type);
	}

	private Object getNamedItemSet(FieldName name, Class<?> type) throws InstantiationException, IllegalAccessException {
		Object result = valueMap.get(name);
		if (result == null) {
			result = type.newInstance();
			valueMap.put(name, result);
		}
		return result;
	}

	private IIndexResource getIndexResource() {
		if (!resourceExists) {
			return parent;
		} else {
			throw new RuntimeException("A resource already exists");
		}
	}

	private ISimpleResource getSimpleResource() {
		if (resourceExists) {
			return core;
		} else {
			throw new RuntimeException("A resource doesn't exists");
		}
	}

	private void setValue(FieldName fieldName, Object[] args) {
		// A setter must take exactly one argument; other counts are rejected.
		if (args == null || args.length != 1) {
			throw new IllegalArgumentException("Bad arguments for set" + fieldName + "()");
		}
		valueMap.put(fieldName, args[0]);
	}

	public Map<FieldName, Object> getValueMap() {
		return valueMap;
	}

	public ResourceDefinition getDefinition() {
		return definition;
	}

	public boolean isResourceExists() {
		return resourceExists;
	}

	public boolean isValueSet(FieldName name) {
		// Tests the key, so a field explicitly set to null still counts as set.
		return valueMap.keySet().contains(name);
	}
}

/*
 * Captures a proxied resource's state in a serializable form and can rebuild a resource from it
 * later. packResource reads the ResourceCoreHandler behind the resource for its definition class,
 * combiner, up-to-date flag and field values. Nested resources, including those inside
 * collections, become ResourceReference entries. unpackResource instantiates the definition, turns
 * each reference back into an empty core, and passes the rebuilt map to
 * ResourceCoreFactory.create. Finally it puts the saved combiner back on the new core's handler.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.util.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackedResource implements Serializable{
	
	private static final long serialVersionUID = 4337035954943480419L;
	
	private Class definitionClass;
	private ResourceCombiner combiner;
	private String url;
	private boolean upToDate;
	
	/**
	 * Cleared on every packResource call, so it only ever holds the fields of the last resource
	 * packed.
	 */
	private Map<FieldName, Object> packedMap = new HashMap<FieldName, Object>();
	
	public void packResource(IResourceCore resource){
		ResourceCoreHandler handler = ResourceUtil.getHandler(resource);
		
		definitionClass = handler.getDefinition().getClass();
		combiner = handler.getCombiner();
		upToDate = handler.isUpToDate();
		url = resource.getUrl();
		
		packValueMap(handler.getValueMap());
	}
	
	private void packValueMap(Map<FieldName, Object> valueMap){
		packedMap.clear();
		for (FieldName key : valueMap.keySet()){
			Object value = valueMap.get(key);
			packedMap.put(key, packValue(value));
		}
	}
	
	/**
	 * Recurses through collections: a list [r1, "a", r2] of two resources and a string becomes an
	 * ArrayList [ResourceReference(r1), "a", ResourceReference(r2)]; any other value is stored as
	 * is.
	 */
	private Object packValue(Object value){
		if (value == null){
			return null;
		}
		if (ResourceUtil.isInstanceOf(value, IResourceCore.class)){
			return new ResourceReference((IResourceCore)value);
		}
		if (value instanceof Collection){
			return packCollection((Collection)value);
		}
		return value;
	}
	
	private Collection packCollection(Collection source){
		List<Object> result = new ArrayList<Object>();
		for (Object obj : source){
			result.add(packValue(obj));
		}
		return result;
	}
	
	public IResourceCore unpackResource(){
		ResourceDefinition definition = getResourceDefinition();
		Map<FieldName, Object> valueMap = unpackValueMap();
		
		// The saved upToDate is passed as the merge flag. When true, the map is merged and the
		// core is marked up to date. When false, no merge happens and the handler keeps its own
		// flag.
		IResourceCore result = ResourceCoreFactory.create(definition, valueMap, upToDate);
		ResourceCoreHandler handler = ResourceUtil.getHandler(result);
		handler.setCombiner(combiner);
		return result;
	}
	
	private Map<FieldName, Object> unpackValueMap(){
		Map<FieldName, Object> result = new EnumMap<FieldName, Object>(FieldName.class);
		for (FieldName key : packedMap.keySet()){
			result.put(key, getValue(key));
		}
		// The url saved by packResource is written after the loop, so it overrides any url entry
		// that came from packedMap.
		result.put(FieldName.url, url);
		return result;
	}
	
	private Object getValue(FieldName key){
		Object value = packedMap.get(key);
		if (value != null){
			return unpackValue(value);
		}else{
			return null;
		}
	}
	
	private Object unpackValue(Object value){
		if (value instanceof ResourceReference){
			ResourceReference reference = (ResourceReference)value;
			String url = reference.url;
			ResourceDefinition<? extends IResourceCore> def = ResourceDefinitionFactory.getDefinitionByClass(reference.definitionClass);
			// A referenced resource comes back as an unmerged core carrying only its url, unless
			// the cache already holds a core for that url.
			return ResourceCoreFactory.createEmpty(def, url);
		}
		if (value instanceof Collection){
			return unpackCollection((Collection)value);
		}
		return value;
	}
	
	private Collection unpackCollection(Collection source){
		List<Object> result = new ArrayList<Object>();
		for (Object obj : source){
			result.add(unpackValue(obj));
		}
		return result;
	}
	
	private ResourceDefinition getResourceDefinition(){
		try {
			// The definition class needs an accessible no-argument constructor; either failure is
			// rethrown as a bare RuntimeException without the cause.
			return (ResourceDefinition)definitionClass.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException();
		} catch (IllegalAccessException e) {
			throw new RuntimeException();
		}
	}

}

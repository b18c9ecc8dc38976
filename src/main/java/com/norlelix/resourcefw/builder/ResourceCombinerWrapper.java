/*
 * Decorates another combiner so the result of its latest combine call can be fetched afterwards.
 * getLastChanges hands that result out once: a second call with no combine in between returns
 * null.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;

import java.util.Map;

public class ResourceCombinerWrapper implements ResourceCombiner{
	
	private static final long serialVersionUID = -6528741514756372085L;
	private ResourceCombiner delegate;
	
	/**
	 * Not serialized, so it is null after deserialization until the next combine.
	 */
	private transient ResourceChanges lastChanges;
	
	public ResourceCombinerWrapper(ResourceCombiner delegate){
		this.delegate = delegate;
	}
	
	public ResourceChanges combine(Map<FieldName, Object> base, ResourceDefinition<? extends IResourceCore> definition, Map<FieldName, Object> adjustments) {
		lastChanges = delegate.combine(base, definition, adjustments);
		return lastChanges;
	}
	
	public ResourceChanges getLastChanges(){
		ResourceChanges result = lastChanges;
		lastChanges = null;
		return result;
	}

}

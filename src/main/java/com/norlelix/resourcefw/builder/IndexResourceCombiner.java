/*
 * Merges the collection fields of a change map into a target value map and reports which child
 * resources were added and removed. Only fields listed in the definition's default value map whose
 * class is a Collection are touched. The target's existing collection is cleared and refilled in
 * place, so holders of that instance see the new contents. Members are compared by URL.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class IndexResourceCombiner implements ResourceCombiner {
	
	private static final long serialVersionUID = -3141723090858071314L;

	/**
	 * @see com.norlelix.resourcefw.builder.ResourceCombiner#combine(java.util.Map, com.norlelix.resourcefw.builder.definitions.ResourceDefinition, java.util.Map)
	 */
    @SuppressWarnings("unchecked")
	@Override
    public ResourceChanges combine(Map<FieldName, Object> target, ResourceDefinition<? extends IResourceCore> definition,
    		Map<FieldName, Object> changes) {
    	Map<String, IResourceCore> added = new LinkedHashMap<String, IResourceCore>();
    	Map<String, IResourceCore> deleted = new LinkedHashMap<String, IResourceCore>();
        // Locking target keeps the clear and refill of each collection from interleaving with
        // other code that synchronizes on the same map.
        synchronized (target) {        	
        	for(FieldName key : definition.getDefaultValueMap().keySet()) {
        		Class valueClass = definition.getClassMap().get(key);
                if(Collection.class.isAssignableFrom(valueClass)) {
                	Collection oldList = (Collection) target.get(key);
                	Collection newList = (Collection) changes.get(key);
                	if (newList == oldList) {
                		// same collection instance, nothing to combine
                		continue;
                	}
                    if (newList != null) {
                    	// Example: old {a, b} and new {b, c} give added {c} and deleted {a}, and
                    	// the old collection ends as {b, c}.
                    	removeItems(newList, added, oldList);
                    }                	
                    if (oldList != null) {
                    	removeItems(oldList, deleted, newList);
                    	oldList.clear();
                    } else {
                    	// A missing old collection is replaced by a new ArrayList stored in
                    	// target, and every new member counts as added.
                    	oldList = new ArrayList();
                    	target.put(key, oldList);
                    }
                    if (newList != null) {
                        oldList.addAll(newList);                    	
                    }
                }
            }            
        }
        return new ResourceChanges(
        		false,
        		new ArrayList<IResourceCore>(added.values()), 
        		new ArrayList<IResourceCore>(deleted.values()));
        
    }

	/**
	 * Puts all source items into target by url, then removes those also present in items.
	 */
	private void removeItems(Collection<IResourceCore> source, Map<String, IResourceCore> target, Collection<IResourceCore> items) {
		// Keyed by URL: a later item with the same URL overwrites the value but keeps the first
		// insertion position.
		for (IResourceCore sourceItem : source) {
			target.put(sourceItem.getUrl(), sourceItem);
		}
		if (items == null) {
			return;
		}
		for (IResourceCore item : items) {
			target.remove(item.getUrl());
		}
	}
    
}

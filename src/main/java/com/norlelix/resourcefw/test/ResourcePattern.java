/*
 * Describes an expected resource as a tree of named string fields, named child patterns and named
 * lists of child patterns. Each kind is kept in its own insertion-ordered map, so the name getters
 * return names in the order they were first added. Adding a name again replaces its earlier value.
 */
package com.norlelix.resourcefw.test;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ResourcePattern
{
	private Map<String, String> ordinaryFields = new LinkedHashMap<String, String>();
	private Map<String, ResourcePattern> subResources = new LinkedHashMap<String, ResourcePattern>();
	private Map<String, Collection<ResourcePattern>> collections = new LinkedHashMap<String, Collection<ResourcePattern>>();
	
	
	public void addOrdinaryField(String name, String value)
	{
		ordinaryFields.put(name, value);
	}
	
	public void addSubResource(String name, ResourcePattern value)
	{
		subResources.put(name, value);
	}


	public Set<String> getFieldNames()
	{
		// Returns the map's live key view, so it reflects later additions and removing a name
		// through it removes the field.
		return ordinaryFields.keySet();
	}


	public String getFieldValue(String fieldName)
	{
		return ordinaryFields.get(fieldName);
	}


	public Set<String> getSubResourceNames()
	{
		return subResources.keySet();
	}


	public ResourcePattern getSubResource(String subResourceName)
	{
		return subResources.get(subResourceName);
	}
	
	/**
	 * The list is stored as given; ResourcePatternHandler registers an empty list here and keeps
	 * adding items to it afterwards.
	 */
	public void addCollection(String name, Collection<ResourcePattern> value)
	{
		collections.put(name, value);
	}


	public Set<String> getCollectionNames()
	{
		return collections.keySet();
	}


	public Collection<ResourcePattern> getCollection(String name)
	{
		return collections.get(name);
	}
}

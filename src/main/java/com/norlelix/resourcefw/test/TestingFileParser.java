/*
 * Reads an XML file into a map of field names to values, using a SAX builder for a given resource
 * definition. It can then turn that map into a resource core through the factory. Before parsing
 * it makes sure a map-backed cache manager is set on the factory.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.SaxBuilder;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.resourcefw.cache.MapResourceCache;
import com.norlelix.util.FileSystem;

import java.io.IOException;
import java.util.Map;

public class TestingFileParser {

	private static boolean initialized = false;

	/**
	 * parseFile goes through getValueMap, so the cache setup always happens before the factory
	 * creates the core.
	 */
	public <T extends IResourceCore> T parseFile(String path, ResourceDefinition<T> def) throws IOException {
		return ResourceCoreFactory.create(def, getValueMap(path, def));
	}
	
	public <T extends IResourceCore> Map<FieldName, Object> getValueMap(String path, ResourceDefinition<T> def)
			throws IOException {
		initIfNeeded();
		SaxBuilder<T> builder = new SaxBuilder<T>(def);
		
		// The whole file is read into one string before the builder parses it; read failures
		// surface as IOException.
		String xml = FileSystem.fileToString(path);
		
		return builder.run(xml);
	}
	
	private void initIfNeeded() {
		if (!initialized) {
			ResourceCoreFactory.setCacheManager(CacheManager.getInstance(MapResourceCache.class));
		}
	}

	
}

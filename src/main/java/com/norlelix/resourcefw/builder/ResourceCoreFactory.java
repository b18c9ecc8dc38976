/*
 * Builds resource cores as dynamic proxies backed by ResourceCoreHandler, consulting a static
 * CacheManager by url whenever one has been set. create looks up the cache first and builds a new
 * proxy only on a miss, then optionally merges the given map into the handler. Index resource
 * classes get an IndexResourceCombiner and all others a SimpleResourceCombiner. createEmpty yields
 * an unmerged core that holds just its url.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IIndexResourceCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.util.LogUtil;

import java.lang.reflect.Proxy;
import java.util.EnumMap;
import java.util.Map;

public class ResourceCoreFactory {

	private static CacheManager cacheManager;
	
	public static <T extends IResourceCore> T create(ResourceDefinition<T> definition, Map<FieldName, Object> valueMap){
		return create(definition, valueMap, true);
	}
	
	public static void setCacheManager(CacheManager cacheManager){
		ResourceCoreFactory.cacheManager = cacheManager;
	}
	
	public static <T extends IResourceCore> T create(ResourceDefinition<T> definition, Map<FieldName, Object> valueMap, boolean merge){
		T result = null;

		if (cacheManager != null){
			// The map's url entry must be a String or null, otherwise this cast fails.
			result = (T) cacheManager.getFromCache((String)valueMap.get(FieldName.url));
		}

		if (result == null){
			result = createInternal(definition, valueMap);
		}

		ResourceCoreHandler handler = (ResourceCoreHandler)Proxy.getInvocationHandler(result);
		if (merge){
			try {
				// Merge failures are logged and swallowed, and the core is still returned.
				handler.mergeChanges(valueMap);
			} catch (Throwable e) {
				LogUtil.error("Error while updating a resource", e);
			}
		}
				
		// Merging marks the core up to date, while skipping it keeps the old flag. A new core from
		// createEmpty stays false, and a cached up-to-date core stays true.
		handler.setUpToDate(merge || handler.isUpToDate());
		
		return result;
	}
	
	private static <T extends IResourceCore> T createInternal(ResourceDefinition<T> definition, Map<FieldName, Object> valueMap){
		ResourceCombiner combiner;

		if (IIndexResourceCore.class.isAssignableFrom(definition.getResourceClass())){
			combiner = new IndexResourceCombiner();
		}else{
			combiner = new SimpleResourceCombiner();
		}
		
		
		T result = (T) Proxy.newProxyInstance(definition.getResourceClass().getClassLoader(), new Class[]{ definition.getResourceClass() }, new ResourceCoreHandler(valueMap, definition, combiner));

		if (cacheManager != null){
			// After storing, the cache is read back by url and its entry wins, so callers get
			// whatever object the cache keeps for that url.
			cacheManager.putToCache(result);
			T cached = (T) cacheManager.getFromCache(result.getUrl());
			if (cached != null){
				result = cached;
			}
		}

		return result;
	}
	
	public static <T extends IResourceCore> T createEmpty(ResourceDefinition<T> definition, String url){
		Map<FieldName, Object> valueMap = new EnumMap<FieldName, Object>(FieldName.class);
		valueMap.put(FieldName.url, url);
		return create(definition, valueMap, false);
	}
}

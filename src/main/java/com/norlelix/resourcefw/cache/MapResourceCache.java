/*
 * Caches resources in one shared in-memory map, keyed by URL. It is a singleton reached through
 * getInstance, with a private constructor. The put and remove methods key on the resource's own
 * URL exactly as it is. The get method first removes every "include=" query parameter from the
 * requested URL and then looks it up. The initialize, shutDown and clearCache methods have empty
 * bodies, so entries stay until remove is called.
 */
package com.norlelix.resourcefw.cache;

import com.norlelix.model.IResourceCore;

import java.util.HashMap;
import java.util.Map;

/**
 * Map based implementation of resource cache
 * 
 */
public class MapResourceCache implements IResourceCache {

	/**
	 * Created eagerly when the class loads, so every caller of getInstance shares this one map.
	 */
	private static MapResourceCache instance = new MapResourceCache();

	public static MapResourceCache getInstance() {
		return instance;
	}

	Map<String, IResourceCore> resources = new HashMap<String, IResourceCore>();

	@Override
	public void initialize() {
	}

	@Override
	public void shutDown() {
	}

	@Override
	public void clearCache(String model) {
	}

	private MapResourceCache() {
	}

	/**
	 * Rebuilds the URL without any "include=" parameters. For example, "a/b?x=1&include=c&y=2"
	 * becomes "a/b?x=1&y=2". If every parameter is an include, such as "a?include=c", the result
	 * is "a" with no "?". A URL with two "?" signs splits into three parts, so only the text
	 * before the first "?" is kept.
	 */
	private String getCleanUrl(String url) {
		StringBuffer result = new StringBuffer();

		String[] parts = url.split("\\?");
		result.append(parts[0]);

		if (parts.length == 2) {
			String[] params = parts[1].split("&");
			// The first parameter that is kept gets "?" and every later one gets "&", so removed
			// parameters leave no stray separators.
			String delimiter = "?";
			for (String param : params) {
				if (!param.startsWith("include=")) {
					result.append(delimiter);
					delimiter = "&";

					result.append(param);
				}
			}
		}

		return result.toString();
	}

	@Override
	public IResourceCore get(String url) {
		return resources.get(getCleanUrl(url));
	}

	@Override
	public void put(IResourceCore resource) {
		resources.put(resource.getUrl(), resource);
	}

	@Override
	public void remove(IResourceCore resource) {
		resources.remove(resource.getUrl());
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// Lists one URL per line, with a trailing newline, in the HashMap's unspecified order.
		for (String url : resources.keySet()) {
			result.append(url);
			result.append("\n");
		}

		return result.toString();
	}
}

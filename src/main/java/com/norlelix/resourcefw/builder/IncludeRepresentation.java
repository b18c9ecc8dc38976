/*
 * Answers whether a resource and every resource named by its include property can be served from
 * the cache. isCached checks the root first. checkIncludeString then splits the include string
 * into top-level parts, and analizeSubInclude resolves each part through extractResource,
 * recursing into nested includes. Field values are read from the ResourceCoreHandler behind each
 * resource proxy.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.model.ISimpleResourceCore;
import com.norlelix.resourcefw.builder.definitions.NodeName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.resourcefw.util.ResourceUtil;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

public class IncludeRepresentation {

    private Properties properties;
    
    private CacheManager cacheManager;
    
    private IResourceCore resource;
    
    public IncludeRepresentation(IResourceCore resource, Properties properties, CacheManager cacheManager) {
        this.properties = properties;
        this.cacheManager = cacheManager;
        this.resource = resource;
    }
    

    /**
     * Method is counting properties and comparing with resources existing in cache.
     * 
     * @return true if all included resources are cached
     */
    public boolean isCached() {
        String includeStr = getIncludeStr();
        // The root must be both present in the cache and reported up to date by its handler.
        if (cacheManager.getFromCache(resource.getUrl()) == null || !isUpToDate(resource)) {
            return false;
        }
        if (includeStr.length() == 0) {
            return true;
        }
        return checkIncludeString(resource, includeStr);
    }
    

    private boolean isUpToDate(IResourceCore r) {
        ResourceCoreHandler handler = ResourceUtil.getHandler(r);
        return handler.isUpToDate();
    }


    /**
     * Method returns string from include properties .
     * When property does not exist empty string is returned.
     * 
     * @return include string
     */
    private String getIncludeStr() {
    	// Null properties or a missing include key both mean that nothing beyond the root is
    	// needed.
    	if (properties == null || properties.get("include") == null) {
    		return "";
    	}
        return properties.getProperty("include");
    }


    /**
     * @param resource
     * @param includeStr
     * @return true if all children of resource are included
     */
    private boolean checkIncludeString(IResourceCore resource, String includeStr) {
    	StringBuffer current = new StringBuffer();
    	// brackets tracks parenthesis depth so that a plus inside a nested include does not split
    	// the string. For example, orders.(order.(buyer))+shop yields the parts
    	// orders.(order.(buyer)) and shop.
    	int brackets = 0;
		for (int i = 0; i < includeStr.length(); i++) {
			char ch = includeStr.charAt(i);
			if (ch == '(') {
				brackets++;
			}
			if (ch == ')') {
				brackets--;
			}			
			if (ch == '+' && brackets == 0) {
				String subInclude = current.toString();
				if (!analizeSubInclude(resource, subInclude)) {
					return false;
				}
				current = new StringBuffer();
				continue;
			}
			current.append(ch);
		}
		// The text after the last top-level plus, or the whole string when there is none, is
		// checked here.
		String subInclude = current.toString();
		if (!analizeSubInclude(resource, subInclude)) {
			return false;
		}
		return true;
	}

	/**
	 * Checks one "resource.(include)" part of an include string against the cache.
	 */
	private boolean analizeSubInclude(IResourceCore resource,
			String subInclude) {
		String resourcePart;
		String includePart;
		// Splits at the first dot and strips one outer pair of parentheses. For example,
		// orders.(order.(buyer)) gives resource part orders and include part order.(buyer), which
		// is checked again one level down.
		int splitter = subInclude.indexOf('.');
		if (splitter < 0) {
			resourcePart = subInclude;
			includePart = "";
		} else {
			resourcePart = subInclude.substring(0, splitter);
			includePart = subInclude.substring(splitter + 1);
			includePart = includePart.replaceAll("^\\(", "");
			includePart = includePart.replaceAll("\\)$", "");
		}
		
		// A parent that is not an ISimpleResourceCore is treated as holding a collection in that
		// field. Every member must be non-null and cached, and nested includes are checked for
		// each member.
		if(!( resource instanceof ISimpleResourceCore)){
            Collection<IResourceCore> currentResources = (Collection) extractResource(
					resource, resourcePart);
			if (currentResources == null) {
				return false;
			}
			for (IResourceCore currentResource : currentResources) {
				if (currentResource == null || cacheManager.getFromCache(currentResource.getUrl()) == null) {
					return false;
				}
				if (includePart.length() <= 0) {
					continue;
				}
				if (!checkIncludeString(currentResource, includePart)) {
					return false;
				}
			}
			return true;
		} else {
			// For a simple parent the field holds one resource, which must also be cached and up
			// to date.
			IResourceCore currentResource = (IResourceCore) extractResource(resource, resourcePart);
			if (currentResource == null || cacheManager.getFromCache(currentResource.getUrl()) == null) {
				return false;
			}
            if (!ResourceUtil.getHandler(currentResource).isUpToDate()) {
                return false;
            }			
            if (includePart.length() > 0) {
				return checkIncludeString(currentResource, includePart);
			}
			return true;
		}
		
	}

	/**
	 * Returns the value of the field mapped to the given node name, or null if there is none.
	 */
	private Object extractResource(IResourceCore resource, String subInclude) {
		// Fails with an exception if the resource is not a proxy backed by a ResourceCoreHandler.
		// Returns null when the node name has no mapping or the field holds no value.
		ResourceCoreHandler handler = (ResourceCoreHandler) Proxy.getInvocationHandler(resource);
		ResourceDefinition definition = handler.getDefinition();
		Map<NodeName, FieldDescription> parserMap = definition.getParserMap();
		FieldDescription desc = parserMap.get(NodeName.valueOf(subInclude));
		if (desc == null) {
			return null;
		}
		return handler.getValueMap().get(desc.getFieldName());
	}

	
    
}

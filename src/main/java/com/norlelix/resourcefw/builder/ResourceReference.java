/*
 * Records a resource as two serializable values: its URL and the runtime class of the definition
 * held by its core handler. Its text form shows only the URL.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.util.ResourceUtil;

import java.io.Serializable;

/**
 * The Class ResourceReference.
 */
public class ResourceReference implements Serializable {
    /** serialVersionUID. */
    private static final long serialVersionUID = 5883184082089367216L;
    /** url. */
    String url;

    /** definitionClass. */
    Class<? extends ResourceDefinition> definitionClass;

    /**
     * Instantiates a new resource reference.
     *
     * @param resource the resource
     */
    public ResourceReference(final IResourceCore resource) {
        this.url = resource.getUrl();
        // getClass gives the concrete definition class, e.g. OrderDefinition, which
        // ResourceDefinitionFactory.getDefinitionByClass can instantiate again.
        this.definitionClass = ResourceUtil.getHandler(resource).getDefinition().getClass();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the URL appears here; the definition class is left out.
        return "ResourceReference: " + url;
    }

}

/*
 * Turns each finished resource element into a new resource through createResource and keeps the
 * latest one as its value. That value is null before any element ends or when the element had no
 * url.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;

public class ReferenceParser<T extends IResourceCore> extends ResourceParser<T> {

    private T resource = null;

    public ReferenceParser(ResourceDefinition<T> definition) {
        super(definition);
    }

    @Override
    protected void doneParsingResource() {
        resource =  createResource();
    }

    @Override
    protected T getResourceToReturn() {
        return resource;
    }

    @Override
    public T getDefaultValue() {
        return null;
    }

    @Override
    public Class getValueClass() {
        return definition.getResourceClass();
    }
}

/*
 * Contract for a resource definition: a parser map keyed by node name, default values and classes
 * keyed by field name, the resource class, the root node and the default include.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.FieldDescription;

import java.util.Map;

public interface ResourceDefinition<T extends IResourceCore> {
    Map<NodeName, FieldDescription> getParserMap();

    Map<FieldName, Object> getDefaultValueMap();

    Map<FieldName,Class> getClassMap ();

    Class<T> getResourceClass();

    String getRootNode();

    String getDefaultInclude();
}

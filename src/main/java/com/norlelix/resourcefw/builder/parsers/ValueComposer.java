package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.resourcefw.builder.definitions.NodeName;

import java.util.Map;

/**
 * Combines values collected per node name into one result, and also gives a default, a result
 * class and a string form.
 */
public interface ValueComposer<T> {

    public T getDefaultValue();
    
    public T compose(Map<NodeName, Object> composedValues);

    public Class getResultClass();

    public String valueToString(T value);
}

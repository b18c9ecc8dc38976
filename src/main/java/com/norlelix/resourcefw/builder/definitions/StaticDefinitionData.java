/*
 * Holds a definition's node parser map and its per-field default value and class maps.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.resourcefw.builder.FieldDescription;

import java.util.EnumMap;
import java.util.Map;

class StaticDefinitionData {
    /**
     * Starts null, unlike the two empty EnumMaps below.
     */
    Map<NodeName, FieldDescription> parserMap = null;
    Map<FieldName, Object> defaultValueMap = new EnumMap<FieldName, Object>(FieldName.class);
    Map<FieldName, Class> classMap = new EnumMap<FieldName, Class>(FieldName.class);
}

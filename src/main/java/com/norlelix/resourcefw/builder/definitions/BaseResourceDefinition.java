package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.FieldDescription;
import com.norlelix.resourcefw.builder.parsers.ValueParser;

import java.lang.reflect.ParameterizedType;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the ResourceDefinition interface.
 * It provides access to the various elements that together define a resource.
 * It has default implementations for most of the methods.
 * Subclasses must implement the initialize() method to fill the resourceDefinition class with
 * FieldDescription objects for each field in the resource.
 */
public abstract class BaseResourceDefinition<T extends IResourceCore> implements ResourceDefinition<T> {

    /**
     * Cache of parser, default-value and class maps, one entry per resource class. Every later
     * instance of that class reuses the same map objects, so the maps are filled only once.
     */
    private static Map<Class, StaticDefinitionData> definitions = new HashMap<Class, StaticDefinitionData>();

    private Map<NodeName, FieldDescription> parserMap = null;
    private Map<FieldName, Class> classMap = new EnumMap<FieldName, Class>(FieldName.class);
    private Map<FieldName, Object> defaultValueMap = new EnumMap<FieldName, Object>(FieldName.class);

    @Override
    public Map<NodeName, FieldDescription> getParserMap() {
        return parserMap;
    }

    /**
     * This constructor calls method initialize(),
     * which must be implemented by the subclasses.
     */
    public BaseResourceDefinition() {

        // Keyed on the type argument, so any two definitions bound to the same resource type share
        // one set of maps.
        StaticDefinitionData staticData = definitions.get(getResourceClass());
        if (staticData == null) {
            parserMap = new EnumMap<NodeName, FieldDescription>(NodeName.class);
            staticData = new StaticDefinitionData();
            staticData.parserMap = parserMap;
            staticData.defaultValueMap = defaultValueMap;
            staticData.classMap = classMap;

            // Registered before initialize() runs. A definition that builds itself again during
            // initialize(), directly or through other definitions (OrderItemDefinition does), then
            // finds this entry and shares the maps still being filled instead of recursing without
            // end.
            definitions.put(getResourceClass(), staticData);

            initialize();
            // Must follow initialize(), because it reads the finished parser map.
            findDefaultValues();

        } else {
            parserMap = staticData.parserMap;
            defaultValueMap = staticData.defaultValueMap;
            classMap = staticData.classMap;
        }
    }

    /**
     * Several nodes may share one FieldName, like the six buyer address nodes; the one last in
     * NodeName order wins. A description without a parser gets a default value but no class entry.
     */
    private void findDefaultValues() {
        for (FieldDescription item : parserMap.values()) {
            defaultValueMap.put(item.getFieldName(), item.getDefaultValue());
            if (item.getParser() != null) {
                classMap.put(item.getFieldName(), item.getParser().getValueClass());
            }
        }
    }

    /**
     * This method must be implemented by subclasses to add all FieldDescriptions that are unique for the specific
     * subclass.
     */
    protected abstract void initialize();

    /**
     * Keyed by node, so describing the same node twice replaces the earlier description.
     */
    protected void putDescription(FieldDescription fieldDescription) {
        parserMap.put(fieldDescription.getNodeName(), fieldDescription);
    }

    /**
     * Method called by subclasses in order to add a FieldDescription.
     */
    protected void putDescription(FieldName fieldName, NodeName node, ValueParser valueParser) {
        FieldDescription fieldDescription = new FieldDescription(fieldName, node, valueParser);
        putDescription(fieldDescription);
    }

    protected void putDescription(NodeName node, ValueParser valueParser) {
        FieldDescription fieldDescription = new FieldDescription(node, valueParser);
        putDescription(fieldDescription);
    }

    /**
     * Method to retrieve the FieldDescription object that matches the String name
     * of the node passed.
     *
     * @param nodeName the name of the node to find the FieldDescription for
     * @return the FieldDescription for the node, or null if there is none.
     */
    public FieldDescription getFieldDescription(String nodeName) {

        // Linear scan that compares against enum constant names, so the argument must match a
        // constant exactly, such as "package_". An unknown or null name returns null.
        for (Map.Entry<NodeName, FieldDescription> entry : parserMap.entrySet()) {
            if (entry.getKey().name().equals(nodeName)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public Map<FieldName, Object> getDefaultValueMap() {
        return defaultValueMap;
    }

    @Override
    public Map<FieldName, Class> getClassMap() {
        return classMap;
    }

    @Override
    public String getDefaultInclude() {
        // Empty unless a collection definition overrides it.
        return "";
    }

    @Override
    public Class<T> getResourceClass() {
        // Works only for a direct subclass that binds T to a concrete class; a deeper or raw
        // subclass makes this cast fail. It runs from the constructor, so it must not depend on
        // subclass fields.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class) parameterizedType.getActualTypeArguments()[0];

    }

} // ends class definition BaseResourceDefinition

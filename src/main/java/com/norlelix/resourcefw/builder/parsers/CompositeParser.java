package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.resourcefw.builder.FieldDescription;
import com.norlelix.resourcefw.builder.definitions.NodeName;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * Parses a number of resource fields, converting the result to a composite type, normally an object
 *
 * !todo The composite types are weakly typed, to improve performance, we could add properties in the mapping
 * resources that specify the actual class of a referenced entity.
 *
 */
public class CompositeParser<T> implements ValueParser<T> {
    private int currentState = FREE_STATE;
    private FieldDescription[] components;
    /**
     * Keys are NodeName constants, so a node name with no matching constant makes NodeName.valueOf
     * throw IllegalArgumentException in parserEvent.
     */
    private Map<NodeName, ValueParser<?>> parserMap = new EnumMap<NodeName, ValueParser<?>>(NodeName.class);
    private List<ValueParser<?>> notUsedParsers = new ArrayList<ValueParser<?>>();
    private ValueComposer<T> composer;

    private Map<NodeName, Object> valueMap;
    private ValueParser<?> currentParser = null;
    private NodeName currentNode = null;

    public CompositeParser(ValueComposer<T> composer, FieldDescription... descriptions) {
        this.composer = composer;
        components = descriptions;
        // Prefilled with each field's default, so getValue composes defaults for fields that never
        // appeared.
        valueMap = getDefaultValueMap();
        initialize();
    }

    private void initialize() {
        for (FieldDescription component : components) {
            parserMap.put(component.getNodeName(), component.getParser());
            notUsedParsers.add(component.getParser());
        }
    }

    @Override
    public ValueParser<T> cloneParser() {
        // Returns this same instance, so every user shares its valueMap, active child parser and
        // state.
        return this;
    }

    @Override
    public T getDefaultValue() {
        return composer.getDefaultValue();
    }

    private Map<NodeName, Object> getDefaultValueMap() {
        Map<NodeName, Object> result = new EnumMap<NodeName, Object>(NodeName.class);
        for (FieldDescription component : components) {
            result.put(component.getNodeName(), component.getDefaultValue());
        }
        return result;
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void parserEvent(int event, String nodeName, Attributes attributes) {
        if (event == START_EVENT) {
            // A child parser is chosen only when none is active; while one is active, nested start
            // events go to it whatever their name.
            if (currentParser == null) {
                currentNode = NodeName.valueOf(nodeName);
                currentParser = parserMap.get(currentNode);
            }

            if (currentParser != null) {
                currentParser.parserEvent(event, nodeName, attributes);
                currentState = WORKING_STATE;
            }
        }
        // An end event with no active child parser is ignored.
        if (event == END_EVENT && currentParser != null) {
            currentParser.parserEvent(event, nodeName, attributes);
            // The value is stored only once the child reports the free state, under the name of the
            // node that chose it.
            if (currentParser.getCurrentState() == FREE_STATE) {
                notUsedParsers.remove(currentParser);
                valueMap.put(currentNode, currentParser.getValue());
                currentParser = null;
            }

            // The free state is reported only after every field's parser has completed at least
            // once; until then the state is partial.
            if (notUsedParsers.size() == 0) {
                currentState = FREE_STATE;
            }
            else {
                currentState = PARTIAL_STATE;
            }
        }
    }

    @Override
    public T getValue() {
        // valueMap is not reset, so values from an earlier element stay until a later element
        // overwrites them.
        return composer.compose(valueMap);
    }

    @Override
    public void handleValue(Object value) {
        // Push the value to the current parser.
        if (currentParser != null) {
            currentParser.handleValue(value);
        }
    }

    @Override
    // !todo This method is different from others, since it doesn't return generic typed Class object. Maybe it's necessary
    // to define this as something else
    public Class getValueClass() {
        return composer.getResultClass();
    }

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, T value) throws SAXException {
        xmlWriter.dataElement(nodeName, composer.valueToString(value));
    }
}

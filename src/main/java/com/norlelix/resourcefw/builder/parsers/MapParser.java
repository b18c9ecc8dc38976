/*
 * Collects the text of each child element of the named root into a map keyed by child name, in
 * document order. Each start of the root makes a fresh map, so getValue returns the map from the
 * last root seen, or null before any. Text reaches the map only between a child's start and end
 * events, through handleValue.
 */
package com.norlelix.resourcefw.builder.parsers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses content with key-value-like nodes, and stores it in a map. Input XML:
 * <parent_node><key>value</key><key>value</key>...</parent_node>
 */
public class MapParser implements ValueParser<Map<String, String>> {
    private int currentState = FREE_STATE;
    private StringBuffer currentValue = null;
    private String currentNode = null;
    private Map<String, String> result;
    private String rootNode;

    public MapParser(String rootNode) {
        // The check runs only when assertions are enabled; without it a null root fails at the
        // first parserEvent call.
        assert (rootNode != null);
        this.rootNode = rootNode;
    }

    @Override
    public ValueParser<Map<String, String>> cloneParser() {
        return new MapParser(rootNode);
    }

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, Map<String, String> value) throws SAXException {
        // !todo Is passed nodeName necessary?
        xmlWriter.startElement(nodeName);
        for (String key : value.keySet()) {
            String valueStr = value.get(key);
            // Null entries are written as elements with empty text.
            if (valueStr == null) {
                valueStr = "";
            }
            xmlWriter.dataElement(key, valueStr);
        }
        xmlWriter.endElement(nodeName);
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public Map<String, String> getDefaultValue() {
        return null;
    }

    @Override
    public Map<String, String> getValue() {
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class getValueClass() {
        return Map.class;
    }

    @Override
    public void handleValue(Object value) {
        if (currentValue != null) {
            // Text arriving outside a child, such as whitespace between keys, is dropped because
            // no buffer is open then.
            currentValue.append(value);
        }
    }

    @Override
    public void parserEvent(int event, String nodeName, Attributes attributes) {
        if (rootNode.equals(nodeName)) {
            if (event == START_EVENT) {
                currentState = WORKING_STATE;
                result = new LinkedHashMap<String, String>();
            }
            if (event == END_EVENT) {
                currentState = FREE_STATE;
            }
        }
        else {
            if (event == START_EVENT) {
                currentNode = nodeName;
                currentValue = new StringBuffer();
            }

            // A key holding a nested key ends after it, with nothing more to store.
            if (event == END_EVENT && currentValue != null) {
                // A repeated key overwrites the earlier text but keeps its first position in the
                // LinkedHashMap.
                result.put(currentNode, currentValue.toString());
                currentValue = null;
            }
        }
    }
}

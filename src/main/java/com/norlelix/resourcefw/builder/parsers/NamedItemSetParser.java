package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.NamedItem;
import com.norlelix.model.datatypes.NamedItemSet;
import com.norlelix.util.ObjectUtils;
import com.norlelix.util.ParserUtil;

import java.util.HashMap;
import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

// !todo Name of this class should change to collection parser, it is not set parser

/**
 * Parses a collection of NamedItem objects into a NamedItemSet
 *
 * Output XML: <nodeName> <itemNode name="itemName">value</itemNode>* </nodeName>
 *
 * @param <K> NamedItem classes
 */
public abstract class NamedItemSetParser<K extends NamedItem, T extends NamedItemSet<K>> implements ValueParser<T> {

    private int currentState = FREE_STATE;
    private T result;
    private Map<String, StringBuffer> currentValueMap = new HashMap<String, StringBuffer>();
    private String currentNode = null;

    // !todo Should a node-value map instead of name node
    private Map<String, StringBuffer> typeValMap = new HashMap<String, StringBuffer>();
    private String constName = null;

    public NamedItemSetParser() {
        // Created once; every completed item is added to this same set, and getValue returns it,
        // so items build up across elements.
        result = createResultInstance();
    }

    protected abstract T createResultInstance();

    @Override
    public T getDefaultValue() {

        return createResultInstance();
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void parserEvent(int event, String nodeName, Attributes attributes) {
        if (event == START_EVENT) {
            // currentNode is set only by a start event and cleared by any other event, so text
            // counts as an item value only between a start and the next event.
            currentNode = nodeName;
        }
        else {
            currentNode = null;
        }

        if (getRootNode().equals(nodeName)) {
            if (event == START_EVENT) {
                currentState = WORKING_STATE;
            }
            if (event == END_EVENT) {
                currentState = FREE_STATE;
            }
        }
        if (getItemNode().equals(nodeName)) {
            if (event == START_EVENT) {
                // Each listed attribute, "name" by default, is stored under its own name before
                // any text arrives.
                String[] attrs = getValidAttributes();
                if (attrs != null) {
                    for (String attribute : attrs) {
                        putValue(attribute, ParserUtil.getAttributeValue(attributes, attribute));
                    }
                }
            }

            if (event == END_EVENT) {
                // createItem gets the live map, which is cleared right after, so an item must not
                // keep the map itself. The buffers it holds are not affected by the clear.
                result.addItem(createItem(currentValueMap));
                // !todo Doublecheck if modified map is inserted into the set.
                currentValueMap.clear();
            }
        }

        if ("type".equals(nodeName)) {
            if (event == START_EVENT) {
                //!todo Why is this necessary?
                String typeName = ParserUtil.getName(attributes);
                if (typeName != null) {
                    // Stored under the key "type", since currentNode was just set to that node
                    // name; clearing currentNode keeps text inside the type element out of the
                    // item values.
                    putValue(currentNode, typeName);
                    currentNode = null;
                }

                // Constants are collected afresh for each type element.
                typeValMap.clear();
            }
            else {
                // Any event on a type element other than a start event also ends a pending const.
                constName = null;
            }
        }

        if ("const".equals(nodeName)) {
            if (event == START_EVENT) {
                // Text inside the const is collected in typeValMap under this name; currentNode is
                // cleared so the text does not also go into the item values.
                constName = ParserUtil.getName(attributes);
                currentNode = null;
            }

            if (event == END_EVENT) {
                // The value hasn't been set, use the name as value
                if (!typeValMap.containsKey(constName)) {
                    putConst(constName, ObjectUtils.humanize(constName));
                }
                constName = null;
            }
        }
    }

    protected String[] getValidAttributes() {
        return new String[] {"name"};
    }

    protected abstract String getRootNode();

    protected abstract String getItemNode();

    protected abstract K createItem(Map<String, StringBuffer> values);

    @Override
    public T getValue() {
        return result;
    }

    @Override
    public void handleValue(Object value) {
        if (currentNode != null) {
            // Values that are not Strings throw ClassCastException.
            putValue(currentNode, (String) value);
        }

        if (constName != null) {
            putConst(constName, (String) value);
        }
    }

    private void putValue(String key, String value) {
        putValueToMap(key, value, currentValueMap);
    }

    private void putConst(String key, String value) {
        putValueToMap(key, value, typeValMap);
    }

    private void putValueToMap(String key, String value, Map<String, StringBuffer> destination) {
        // Null values are ignored. Non-null values are appended to any earlier text for the same
        // key, so text delivered in several pieces is joined.
        if (value != null) {
            StringBuffer buffer = destination.get(key);
            if (buffer == null) {
                buffer = new StringBuffer();
            }
            buffer.append(value);
            destination.put(key, buffer);
        }
    }

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, T value) throws SAXException {
        xmlWriter.startElement(nodeName);
        for (K item : value.getItems()) {
            AttributesImpl attr = new AttributesImpl();
            attr.addAttribute("", "name", "name", "CDATA", item.getName());

            // One element per item value, each carrying the item's name attribute; an item whose
            // array is empty writes nothing.
            for (String itemValue : getItemValues(item)) {
                xmlWriter.dataElement("", getItemNode(), getItemNode(), attr, itemValue);
            }
        }
        xmlWriter.endElement(nodeName);
    }

    /**
     * Provides a descriptive values for the selected item Value description usually represents human readable format
     * of the item.
     *
     * @param item item to obtain the values
     */

    protected abstract String[] getItemValues(K item);

    /**
     * @return the typeValMap
     */
    protected Map<String, StringBuffer> getTypeValMap() {
        return typeValMap;
    }
}

package com.norlelix.resourcefw.builder.parsers;

import java.util.ArrayList;
import java.util.List;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Parser that converts an XML response to a list of values, delegating each item to an item parser.
 *
 * Output XML definition:
 *
 * <index_node> <item_node/>* </index_node>
 *
 * @param <T>
 */
public class CollectionParser<T> implements ValueParser<List<T>> {

    /**
     * Items collected since the last getValue call; getValue returns a copy and empties this list.
     */
    private List<T> list = new ArrayList<T>();
    protected ValueParser<T> itemParser;
    private String rootNode = null;
    private int currentState = FREE_STATE;
    private ThreadLocal<CollectionParser<T>> clonedParsers = new ThreadLocal<CollectionParser<T>>();
    private String indexNode;
    /**
     * Depth of the open item's elements; the item ends when it returns to 0.
     */
    private int itemDepth = 0;

    public CollectionParser(ValueParser<T> itemParser, String indexNode) {
        this.itemParser = itemParser;
        this.indexNode = indexNode;
        // Registers this instance as the clone for the constructing thread, so cloneParser on that
        // thread returns this same object, while each other thread gets one new instance that it
        // then keeps reusing.
        clonedParsers.set(this);
    }

    @Override
    public ValueParser<List<T>> cloneParser() {
        CollectionParser<T> result = clonedParsers.get();
        if (result == null) {
            result = new CollectionParser<T>(itemParser.cloneParser(), indexNode);
            clonedParsers.set(result);
        }
        return result;
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void parserEvent(int event, String nodeName, Attributes attributes) {
        // The first start event only records the root node name and sets the working state; every
        // later start event is forwarded to the item parser and marks an item as open.
        if (event == START_EVENT) {
            if (rootNode == null) {
                rootNode = nodeName;
                currentState = WORKING_STATE;
            }
            else {
                itemParser.parserEvent(event, nodeName, attributes);
                itemDepth++;
            }
        }

        if (event == END_EVENT) {
            // An end event whose name equals the root ends the collection; any other end event is
            // forwarded, and the one that closes an item appends the item parser's value, null
            // included.
            if (rootNode != null && rootNode.equals(nodeName)) {
                currentState = FREE_STATE;
                rootNode = null;
            }
            else {
                itemParser.parserEvent(event, nodeName, attributes);
                if (--itemDepth == 0) {
                    T item = itemParser.getValue();
                    list.add(item);
                }
            }
        }

        if (event == END_DOCUMENT_EVENT) {
            currentState = FREE_STATE;
        }
    }

    @Override
    public List<T> getDefaultValue() {
        return new ArrayList<T>();
    }

    @Override
    public List<T> getValue() {
        List<T> result = new ArrayList<T>(list);
        list.clear();
        return result;
    }

    @Override
    public void handleValue(Object value) {
        // Text outside an open item is dropped.
        if (itemDepth > 0) {
            itemParser.handleValue(value);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<List> getValueClass() {
        return List.class;
    }

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, List<T> value) throws SAXException {
        // !todo Confusing parameters
        xmlWriter.startElement(indexNode);
        // Only the number of items matters here: each item becomes one empty element named
        // nodeName inside indexNode.
        for (Object o : value) {
            AttributesImpl attr = new AttributesImpl();
            xmlWriter.emptyElement("", nodeName, nodeName, attr);
        }
        xmlWriter.endElement(indexNode);

    }
}

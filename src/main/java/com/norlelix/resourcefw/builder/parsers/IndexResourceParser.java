package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.SAXHandler;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Parses a list of resources of a given definition. The specific for this composite parser is that the document will
 * contain other parsable elements, than the parser definition. These elements are ignored.
 *
 * @param <T>
 */
public class IndexResourceParser<T extends IResourceCore> implements ValueParser<List<T>> {

    private List<T> list = new ArrayList<T>();
    protected ResourceDefinition<T> definition;
    private String rootNode = null;
    private int currentState = FREE_STATE;
    private SAXHandler handler;
    private int rootDepth = 0;
    private boolean include = false;
    /**
     * Same per-thread clone scheme as in CollectionParser: the constructing thread gets this
     * instance back from cloneParser.
     */
    private ThreadLocal<IndexResourceParser<T>> clonedParsers = new ThreadLocal<IndexResourceParser<T>>();
    private String indexNode;

    public IndexResourceParser(ResourceDefinition<T> definition) {
        this(definition, "");
    }

    public IndexResourceParser(ResourceDefinition<T> definition, String indexNode) {
        this.definition = definition;
        this.indexNode = indexNode;

        // One handler is reused for every resource in the index; each new root start calls
        // startDocument on it again.
        handler = new SAXHandler(definition.getParserMap(), definition.getRootNode(), 1);
        clonedParsers.set(this);
    }

    @Override
    public ValueParser<List<T>> cloneParser() {
        IndexResourceParser<T> result = clonedParsers.get();
        if (result == null) {
            result = new IndexResourceParser<T>(definition, indexNode);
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
        try {
            if (event == START_EVENT) {
                // The first start event fixes the root name, starts a fresh handler document, and
                // takes the URL and include flag from that element's attributes. The root's start
                // event itself is not passed to the handler.
                if (rootNode == null) {
                    rootNode = nodeName;
                    currentState = WORKING_STATE;
                    handler.startDocument();
                    handler.setUrl(ParserUtil.getUrl(attributes));
                    include = ParserUtil.isIncluded(attributes);
                }
                else if (!handler.isDone()) {
                    handler.startElement("", "", nodeName, attributes);
                }

                // Counts open elements that share the root's name, so a nested element with the
                // same name does not end the resource early. On the first root start this brings
                // the count to 1.
                if (rootNode != null && rootNode.equals(nodeName)) {
                    rootDepth += 1;
                }
            }
            if (event == END_EVENT) {
                if (!handler.isDone()) {
                    handler.endElement("", "", nodeName);
                }
                if (rootNode != null && rootNode.equals(nodeName)) {
                    rootDepth -= 1;
                }

                // End of the root element, we can release the resource now
                if (rootDepth == 0 && rootNode != null) {
                    rootNode = null;
                    currentState = PARTIAL_STATE; // To indicate we're in switch mode
                    // to decide whether to continue or not
                    handler.endDocument();
                    T resource = createResource();
                    list.add(resource);
                    include = false;
                }
            }

            if (event == END_DOCUMENT_EVENT) {
                currentState = FREE_STATE;
            }
        }
        catch (SAXException e) {
            // SAXException is logged and swallowed, so the current event is lost and parsing
            // carries on.
            LogUtil.error("Error while parsing an index resource " + definition.getRootNode(), e);
        }
    }

    private T createResource() {
        return ResourceCoreFactory.create(definition, handler.getValueMap(), include);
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
        // Text is passed to the handler on every call, whatever the current state.
        handler.putValueToContext(value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<List> getValueClass() {
        return List.class;
    }

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, List<T> value) throws SAXException {
        // Items of an index document stand directly in its root, with no wrapper element.
        if (indexNode.length() > 0) {
            xmlWriter.startElement(indexNode);
        }
        for (T resource : value) {
            AttributesImpl attr = new AttributesImpl();
            // Each resource is written as an empty element carrying only its url attribute.
            attr.addAttribute("", "url", "url", "CDATA", resource.getUrl());
            xmlWriter.emptyElement("", nodeName, nodeName, attr);
        }
        if (indexNode.length() > 0) {
            xmlWriter.endElement(indexNode);
        }
    }
}

/*
 * Parses one resource element by forwarding its nested elements to a SAXHandler built from the
 * definition's parser map and root node, then builds the resource from the values the handler
 * collected. The first start event fixes the root name, starts the handler's document and reads
 * the url and include flag from the root's attributes. The matching end event ends the document
 * and calls doneParsingResource, where a subclass decides what to keep.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.SAXHandler;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ParserUtil;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public abstract class ResourceParser<T extends IResourceCore> implements ValueParser<T> {

    protected ResourceDefinition<T> definition;

    private String rootNode = null;

    private int currentState = FREE_STATE;

    private SAXHandler handler;

    /**
     * Counts open elements named like the root, so a nested element with the root's name does not
     * close the resource early. Example: a product inside a product moves the count 1, 2, 1, 0,
     * and parsing finishes only at the outer end.
     */
    private int rootDepth;

    private boolean include = false;

    public ResourceParser(ResourceDefinition<T> definition) {
        this.definition = definition;
        handler = new SAXHandler(definition.getParserMap(), definition.getRootNode(), 1);
    }

    /**
     * Every subclass clones into a ReferenceParser over the same definition.
     */
    @Override
    public ResourceParser<T> cloneParser() {
        return new ReferenceParser<T>(definition);
    }

    protected abstract T getResourceToReturn();

    @Override
    public T getValue() {
        return getResourceToReturn();
    }

    @Override
    public void handleValue(Object value) {
        handler.putValueToContext(value);
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void parserEvent(int event, String nodeName, Attributes attributes) {
        try {
            if (event == START_EVENT) {
                if (rootNode == null) {
                    rootNode = nodeName;
                    currentState = WORKING_STATE;
                    handler.startDocument();
                    handler.setUrl(ParserUtil.getUrl(attributes));
                    include = ParserUtil.isIncluded(attributes);
                } else
                	if (!handler.isDone())
                        handler.startElement("", "", nodeName, attributes);
                if ((rootNode != null) && (rootNode.equals(nodeName)))
                    rootDepth++;
            }
            if (event == END_EVENT) {
            	if (!handler.isDone())
            		handler.endElement("", "", nodeName);
                if ((rootNode != null) && (rootNode.equals(nodeName)))
                    rootDepth--;
                // Setting rootNode back to null lets the same parser read the next resource
                // element.
                if ((rootDepth == 0) && (rootNode != null)) {
                    rootNode = null;
                    currentState = FREE_STATE;
                    handler.endDocument();
                    doneParsingResource();
                }
            }
        } catch (SAXException e) {
            // SAX errors are logged and not rethrown, so the caller keeps sending events.
            LogUtil.error("Error while parsing a resource " + definition.getRootNode(), e);
        }
    }

    /**
     * Returns null when the handler collected no url. Otherwise ResourceCoreFactory builds the
     * resource from the collected values and the include flag.
     */
    protected T createResource() {
    	if (handler.getValueMap().get(FieldName.url) == null)
            return null;
        return ResourceCoreFactory.create(definition, handler.getValueMap(), include);
    }

    protected abstract void doneParsingResource();

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, T value) throws SAXException {
        AttributesImpl attr = new AttributesImpl();
        // Written as an empty element carrying only the url; a null resource gets an empty url
        // attribute.
        String strValue = value == null ? "" : value.getUrl();
        attr.addAttribute("", "url", "url", "CDATA", strValue);
        xmlWriter.startElement("", nodeName, nodeName, attr);
        xmlWriter.endElement(nodeName);
    }
}

/*
 * Collects name and text pairs from the children of a properties element into a PropertySet, and
 * writes a set back as one data element per property. A property child takes its name from its
 * attributes through ParserUtil.getName, while any other child uses its own element name. The text
 * passed to handleValue is trimmed and stored when the child ends.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.Property;
import com.norlelix.model.datatypes.PropertySet;
import com.norlelix.util.ParserUtil;

import java.util.List;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PropertyParser implements ValueParser<PropertySet> {

    private int currentState = FREE_STATE;

    private PropertySet list = new PropertySet();

    private StringBuffer value = new StringBuffer();

    private String valueName;

    @Override
    public ValueParser<PropertySet> cloneParser() {
        return new PropertyParser();
    }

    @Override
    public PropertySet getDefaultValue() {
        return list;
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void parserEvent(int event, String nodeName, Attributes attributes) {
        // The properties element only switches the state. The set is never replaced, so items from
        // several properties elements accumulate in it.
        if ("properties".equals(nodeName)) {
            if (event == START_EVENT)
                currentState = WORKING_STATE;
            if (event == END_EVENT)
                currentState = FREE_STATE;
        } else {
            if (event == START_EVENT) {
                if ("property".equals(nodeName))
                    valueName = ParserUtil.getName(attributes);
                else
                    valueName = nodeName;
            }
            // valueName is cleared after each store, so an end event with no fresh start adds
            // nothing. For foo wrapping bar, only bar is stored, because foo's end finds valueName
            // already null.
            if ((event == END_EVENT) && (valueName != null)) {
                list.addItem(valueName, bufferToString(value));
                value = new StringBuffer();
                valueName = null;
            }
        }
    }

    private String bufferToString(StringBuffer buffer) {
        return buffer.toString().replaceAll("\\n", "").trim();
    }

    @Override
    public PropertySet getValue() {
        return list;
    }

    @Override
    public void handleValue(Object value) {
        this.value.append(value);
    }

    @Override
    public Class getValueClass() {
        return List.class;
    }

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, PropertySet value) throws SAXException {
        xmlWriter.startElement(nodeName);
        for (Property property : value.getItems())
            xmlWriter.dataElement(property.getName(), property.getValue());
        xmlWriter.endElement(nodeName);
    }
}

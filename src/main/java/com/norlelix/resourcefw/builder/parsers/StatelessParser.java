/*
 * Gathers the text of a single element and converts it with parseValue when the element ends,
 * keeping the last result. describeValue writes the value as one data element, with empty text for
 * null.
 */
package com.norlelix.resourcefw.builder.parsers;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class StatelessParser<T> implements ValueParser<T> {

    private int currentState = FREE_STATE;

    /**
     * getDefaultValue runs in this field initializer, before any subclass constructor, so it must
     * not rely on subclass fields.
     */
    private T result = getDefaultValue();
    
    private StringBuffer data;

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void parserEvent(int event, String nodeName, Attributes attributes) {
       if (event == START_EVENT) {
           currentState = WORKING_STATE;
           // The buffer is created only on a start event, so handleValue needs one first.
           data = new StringBuffer();
       }
       if (event == END_EVENT) {
           result = parseValue(data.toString());
           currentState = FREE_STATE;
       }
    }

    @Override
    public void handleValue(Object value) {
        data.append(value);
    }

    @Override
    public T getValue() {
        return result;
    }

    protected abstract T parseValue(Object value);
    protected abstract String valueToString(T value);

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, T value) throws SAXException {
        String strValue = value == null ? "" : valueToString(value);
        xmlWriter.dataElement(nodeName, strValue);
    }
    
}

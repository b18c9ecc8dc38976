/*
 * Contract for streaming parsers that take element start and end events and text chunks, report
 * whether they are idle or busy, return the parsed value, and write a value back through
 * XmlWriter.
 */
package com.norlelix.resourcefw.builder.parsers;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface ValueParser<T> {

    /**
     * States are ordered numbers, so a higher value means busier; VersionedParser takes the
     * largest state of its parsers.
     */
    int FREE_STATE = 0;

    int WORKING_STATE = 1;

    int PARTIAL_STATE = 2;

    int START_EVENT = 1;

    int END_EVENT = 2;

    int START_DOCUMENT_EVENT = 3;
    int END_DOCUMENT_EVENT = 4;

    public void handleValue(Object value);

    public T getDefaultValue();

    public int getCurrentState();

    public void parserEvent(int event, String nodeName, Attributes attributes);

    public ValueParser<T> cloneParser();

    public T getValue();

    public void describeValue(XmlWriter xmlWriter, String nodeName, T value) throws SAXException;

    public Class<?> getValueClass();
    
}

/*
 * Stand-in for the Restlet 1.x class org.restlet.util.XmlWriter: Restlet 2.x keeps the same writer,
 * final, as org.restlet.ext.xml.XmlWriter, which this hands every call on to, but for the XML
 * declaration, which 1.x wrote with double quotes only. Only the members the code calls.
 */
package org.restlet.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XmlWriter
{
    private final Writer out;
    private final org.restlet.ext.xml.XmlWriter writer;

    /** Writes in the platform's default charset. */
    public XmlWriter(OutputStream out)
    {
        this.out = new OutputStreamWriter(out);
        writer = new org.restlet.ext.xml.XmlWriter(this.out);
    }

    public void setDataFormat(boolean dataFormat)
    {
        writer.setDataFormat(dataFormat);
    }

    public void setIndentStep(int indentStep)
    {
        writer.setIndentStep(indentStep);
    }

    public void startDocument() throws SAXException
    {
        writer.reset();
        try
        {
            out.write("<?xml version=\"1.0\" standalone=\"yes\"?>\n");
        }
        catch (IOException e)
        {
            throw new SAXException(e);
        }
    }

    public void endDocument() throws SAXException
    {
        writer.endDocument();
    }

    public void startElement(String localName) throws SAXException
    {
        writer.startElement(localName);
    }

    public void startElement(String uri, String localName) throws SAXException
    {
        writer.startElement(uri, localName);
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
    {
        writer.startElement(uri, localName, qName, atts);
    }

    public void endElement(String localName) throws SAXException
    {
        writer.endElement(localName);
    }

    public void dataElement(String localName, String content) throws SAXException
    {
        writer.dataElement(localName, content);
    }

    public void dataElement(String uri, String localName, String qName, Attributes atts, String content)
            throws SAXException
    {
        writer.dataElement(uri, localName, qName, atts, content);
    }

    public void emptyElement(String uri, String localName, String qName, Attributes atts) throws SAXException
    {
        writer.emptyElement(uri, localName, qName, atts);
    }
}

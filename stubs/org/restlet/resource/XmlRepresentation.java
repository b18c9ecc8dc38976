/*
 * Stand-in for the Restlet 1.x class org.restlet.resource.XmlRepresentation: an XML text answer,
 * held by a Restlet 2.x StringRepresentation of type application/xml.
 */
package org.restlet.resource;

import org.restlet.data.MediaType;

public class XmlRepresentation extends Representation
{
    public XmlRepresentation(String xml)
    {
        super(new org.restlet.representation.StringRepresentation(xml, MediaType.APPLICATION_XML));
    }
}

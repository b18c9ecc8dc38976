/*
 * Stand-in for the Restlet 1.x class org.restlet.resource.StringRepresentation: hands on to
 * org.restlet.representation.StringRepresentation of Restlet 2.x.
 */
package org.restlet.resource;

import org.restlet.data.MediaType;

public class StringRepresentation extends Representation
{
    public StringRepresentation(CharSequence text, MediaType mediaType)
    {
        super(new org.restlet.representation.StringRepresentation(text, mediaType));
    }
}

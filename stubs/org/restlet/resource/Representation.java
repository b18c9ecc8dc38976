/*
 * Stand-in for the Restlet 1.x class org.restlet.resource.Representation, which Restlet 2.x moved:
 * it hands on to org.restlet.representation.Representation. Only the members the code calls.
 */
package org.restlet.resource;

import java.io.IOException;

public class Representation
{
    private final org.restlet.representation.Representation delegate;

    public Representation(org.restlet.representation.Representation delegate)
    {
        this.delegate = delegate;
    }

    public String getText() throws IOException
    {
        return delegate.getText();
    }
}

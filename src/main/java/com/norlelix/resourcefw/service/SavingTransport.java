/*
 * Wraps another ITransport, forwards every call to it, and for the XML-string operations passes
 * the URL, request text and response to a ScenarioSaver so the session can be replayed later.
 * putXML and syncDelete record on every call, while syncGetXML and syncPostXML record only when
 * isUseful accepts the URL. The Representation-based syncGet calls and the lifecycle, journal,
 * credential and auth methods are forwarded without recording.
 */
package com.norlelix.resourcefw.service;

import com.norlelix.model.datatypes.TransportException;
import com.norlelix.resourcefw.test.ScenarioSaver;
import com.norlelix.transport.ITransport;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import org.restlet.data.Reference;
import org.restlet.resource.Representation;
import org.restlet.resource.XmlRepresentation;

/**
 * Transport wrapper which delegates all calls and records requests and
 * responses with a ScenarioSaver.
 */
public class SavingTransport implements ITransport
{
    private ITransport delegate;
    private ScenarioSaver saver;

    public SavingTransport(ITransport delegate, ScenarioSaver saver)
    {
        this.delegate = delegate;
        this.saver = saver;
    }

    /* (non-Javadoc)
     * @see com.norlelix.transport.ITransport#start()
     */
    public void start() throws TransportException
    {
        delegate.start();
    }

    /* (non-Javadoc)
     * @see com.norlelix.transport.ITransport#stop()
     */
    public void stop() throws TransportException
    {
        delegate.stop();
    }

    public Reference getBaseUrl()
    {
        return delegate.getBaseUrl();
    }

    public String putXML(String url, Representation representation) throws TransportException, IOException
    {
        // The request body is read before the delegate sends it, so the saved pair joins what was
        // sent with what came back; if the delegate throws, nothing is recorded for this call.
        String request = representation.getText();
        String response = delegate.putXML(url, representation);
        saver.addRequestResponse(url, request, response);
        return response;
    }

    public void syncDelete(String url) throws TransportException
    {
        // The delete is recorded before it runs, so it stays in the scenario even when the
        // delegate throws, and it is not filtered by isUseful.
        saver.addNoResponse(url);
        delegate.syncDelete(url);
    }

    public String syncGetXML(String url) throws TransportException, IOException
    {
        String response = delegate.syncGetXML(url);
        if (isUseful(url))
        {
            saver.addResponse(url, response);
        }
        return response;
    }

    public String syncGetXML(String url, Properties properties) throws TransportException, IOException
    {
        String response = delegate.syncGetXML(url, properties);
        if (isUseful(url))
        {
            saver.addResponse(url, response);
        }
        return response;
    }

    public String syncPostXML(String url, Representation representation) throws TransportException, IOException
    {
        String request = representation.getText();
        String response = delegate.syncPostXML(url, representation);
        if (isUseful(url))
        {
            saver.addRequestResponse(url, request, response);
        }
        return response;
    }
    
    // Peer and software error traffic is not recorded
    private boolean isUseful(String url)
    {
        // matches tests the whole URL, so "/peers/" followed by digits anywhere inside it is
        // enough, for example ".../peers/42" or ".../peers/42/ping"; "/software_errors" only
        // counts as the final segment.
        if (url.matches(".*/peers/\\d+.*")
         || url.endsWith("/software_errors"))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public XmlRepresentation syncGet(String url) throws TransportException
    {
        return delegate.syncGet(url);
    }

    public XmlRepresentation syncGet(String url, Properties props) throws TransportException
    {
        return delegate.syncGet(url, props);
    }

    public void setJournal(PrintStream journal)
    {
        delegate.setJournal(journal);
    }

    public void turnAuthOff()
    {
        delegate.turnAuthOff();
    }

    public void turnAuthOn(String identifier, String secret)
    {
        delegate.turnAuthOn(identifier, secret);
    }

    public Reference getPOSOrdersUrl()
    {
        return delegate.getPOSOrdersUrl();
    }

    public void setPosCredentials(String loginName, String password)
    {
        delegate.setPosCredentials(loginName, password);
    }

}

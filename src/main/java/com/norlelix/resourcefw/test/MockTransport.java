/*
 * Plays a scripted TestingScenario in place of a server for the synchronous XML calls. Each get,
 * put, post or delete takes the next scripted step for its URL, and put and post also compare the
 * sent body with the scenario's expected value when it has one. With the IgnorePeer parameter set,
 * peer URLs bypass the script: gets return the scenario's peer XML and deletes do nothing. The
 * asynchronous methods do nothing, and the Representation-returning calls return null.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.datatypes.TransportException;
import com.norlelix.transport.IPostResponseHandler;
import com.norlelix.transport.IResponseHandler;
import com.norlelix.transport.ITransport;
import com.norlelix.util.JUnitUtil;
import com.norlelix.util.Pair;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import org.restlet.data.Reference;
import org.restlet.resource.Representation;
import org.restlet.resource.XmlRepresentation;

/**
 * This is a stub implementation of a transport class which is used for testing
 * purpose. Some method may be implemented, but, generally speaking, this 
 * class is used only with synchronous interface of the protocol.  
 */
public class MockTransport implements ITransport
{
    private static final String BASE_URL = "BaseUrl";
    private static final String IGNORE_PEER = "IgnorePeer";
    
    private TestingScenario scenario;
    private Reference baseUrl;
    private boolean ignorePeer = false;
    
    public MockTransport(TestingScenario scenario)
    {
        this.scenario = scenario;
        baseUrl = new Reference(scenario.getParameter(BASE_URL));
        String ignorePeerStr = scenario.getParameter(IGNORE_PEER);
        // Only the exact text "true" turns it on; a missing or different value leaves it off.
        ignorePeer = (ignorePeerStr == null) ? false : ignorePeerStr.equals("true"); 
    }

    public void asyncDelete(String url, IResponseHandler responseHandler)
    {
    }

    public void asyncGet(String url, IResponseHandler responseHandler)
    {
    }

    public void asyncPost(String url, Representation representation,
            IPostResponseHandler responseHandler)
    {
    }

    public void asyncPut(String url, Representation representation,
            IResponseHandler responseHandler)
    {
    }

    public Reference getBaseUrl()
    {
        return baseUrl;
    }

    public String putXML(String url, Representation representation)
            throws TransportException, IOException
    {
        System.out.println("Put " + url);
        String result = scenario.nextOperation(url);
        // The expected value is looked up after nextOperation has taken this URL's step.
        if (scenario.getExpectedValue() != null)
        {
            compareXml(scenario.getExpectedValue(), representation);
        }
        return result;
    }

    private void compareXml(String expected, Representation actual) throws IOException
    {
        String expectedStr = normalizeXml(expected);
        String actualStr = normalizeXml(actual.getText());
        // A mismatch fails through JUnitUtil and also raises a RuntimeException carrying both
        // normalized texts.
        JUnitUtil.assertEquals("", expectedStr, actualStr);
        if (!expectedStr.equals(actualStr))
        {
            throw new RuntimeException("Excepted " + expectedStr + " but was found " + actualStr);
        }
    }
    
    private String normalizeXml(String xml)
    {
        // Line breaks are removed first, then spaces and tabs between tags; for example "<a>\n
        // <b/>" becomes "<a>  <b/>" and then "<a><b/>". Whitespace inside text content is kept.
        return xml.replaceAll("[\\r\\n]+", "").replaceAll(">[ \\t]+<", "><");
    }

    public void start() throws TransportException
    {
    }

    public void stop() throws TransportException
    {
        System.out.println("Transport is stopped");
    }

    public void syncDelete(String url) throws TransportException
    {
        // matches needs the whole URL to end in "/peers/" and digits, so ".../peers/7" is skipped
        // while ".../peers/7/x" still takes a scenario step.
        if (!ignorePeer || !url.matches(".*/peers/\\d+"))
        {
            System.out.println("Delete " + url);
            scenario.nextOperation(url);
        }
    }

    public String syncGetXML(String url) throws TransportException, IOException
    {
        if (ignorePeer && url.matches(".*/peers/\\d+"))
        {
            // Peer gets are answered without advancing the scenario, so the script need not list
            // them.
            return scenario.getPeerXml();
        }
        System.out.println("Get " + url);
        return scenario.nextOperation(url);
    }

    public String syncGetXML(String url, Properties props)
            throws TransportException, IOException
    {
        // The properties are ignored and the call is handled like the plain get.
        return syncGetXML(url);
    }

    public String syncPostXML(String url, Representation representation)
            throws TransportException, IOException
    {
        System.out.println("Post " + url);
        String result = scenario.nextOperation(url);
        if (scenario.getExpectedValue() != null)
        {
            compareXml(scenario.getExpectedValue(), representation);
        }
        return result;
    }

    public Pair<String, XmlRepresentation> syncPost(String url,
            Representation representation) throws TransportException
    {
        return null;
    }

    public XmlRepresentation syncGet(String url) throws TransportException
    {
        return null;
    }

    public XmlRepresentation syncGet(String url, Properties props)
            throws TransportException
    {
        return null;
    }

    public void setJournal(PrintStream journal)
    {
    }

    public void turnAuthOff()
    {
    }

    public void turnAuthOn(String identifier, String secret)
    {
    }

    public Reference getPOSOrdersUrl()
    {
        // The POS orders URL is the same reference as the base URL.
        return baseUrl;
    }

    public void setPosCredentials(String loginName, String password)
    {
    }

}

package com.norlelix.transport;

import com.norlelix.model.datatypes.TransportException;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import org.restlet.data.Reference;
import org.restlet.resource.Representation;
import org.restlet.resource.XmlRepresentation;

/**
 * Calls to the shop server. URLs are absolute; Properties are sent as query parameters.
 */
public interface ITransport {
	void start() throws TransportException;

	void stop() throws TransportException;

	/** protocol://host[:port], with no path */
	Reference getBaseUrl();

	/** @return the server's XML of the updated resource */
	String putXML(String url, Representation representation) throws TransportException, IOException;

	void syncDelete(String url) throws TransportException;

	String syncGetXML(String url) throws TransportException, IOException;

	String syncGetXML(String url, Properties properties) throws TransportException, IOException;

	/** @return the server's XML of the created resource */
	String syncPostXML(String url, Representation representation) throws TransportException, IOException;

	XmlRepresentation syncGet(String url) throws TransportException;

	XmlRepresentation syncGet(String url, Properties props) throws TransportException;

	/** Traffic is written to the journal; null turns it off. */
	void setJournal(PrintStream journal);

	void turnAuthOff();

	void turnAuthOn(String identifier, String secret);

	Reference getPOSOrdersUrl();

	void setPosCredentials(String loginName, String password);
}

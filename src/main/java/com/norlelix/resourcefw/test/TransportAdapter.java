/*
 * Implements ITransport with empty bodies: every method with a result returns null, and every void
 * method does nothing. getPOSOrdersUrl returns getBaseUrl, so it is null as well. A test can
 * subclass this and override only the calls it exercises.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.datatypes.TransportException;
import com.norlelix.transport.IPostResponseHandler;
import com.norlelix.transport.IResponseHandler;
import com.norlelix.transport.ITransport;
import com.norlelix.util.Pair;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import org.restlet.data.Reference;
import org.restlet.resource.Representation;
import org.restlet.resource.XmlRepresentation;

public   class TransportAdapter implements ITransport {


	/**
	 * The async methods never call their handler, so a caller waiting on a response never receives
	 * one.
	 */
	public void asyncDelete(String url, IResponseHandler responseHandler) {
		
	}

	public void asyncGet(String url, IResponseHandler responseHandler) {
		
	}

	public void asyncPost(String url, Representation representation, IPostResponseHandler responseHandler) {
		
	}

	public void asyncPut(String url, Representation representation, IResponseHandler responseHandler) {
		
	}


	/**
	 * getPOSOrdersUrl delegates here, so overriding this method also changes that result.
	 */
	@Override
	public Reference getBaseUrl() {
		return null;
	}



	@Override
	public String putXML(String url, Representation representation) throws TransportException, IOException {
		return null;
	}


	@Override
	public void setJournal(PrintStream journal) {
		
	}


	/**
	 * start and stop throw nothing, so a lifecycle can run against this adapter without any
	 * connection.
	 */
	@Override
	public void start() throws TransportException {
		
	}


	@Override
	public void stop() throws TransportException {
		
	}


	@Override
	public void syncDelete(String url) throws TransportException {
		
	}


	@Override
	public XmlRepresentation syncGet(String url) throws TransportException {
		return null;
	}


	@Override
	public XmlRepresentation syncGet(String url, Properties props) throws TransportException {
		return null;
	}


	@Override
	public String syncGetXML(String url) throws TransportException, IOException {
		return null;
	}


	@Override
	public String syncGetXML(String url, Properties properties) throws TransportException, IOException {
		return null;
	}


	public Pair<String, XmlRepresentation> syncPost(String url, Representation representation) throws TransportException {
		return null;
	}


	@Override
	public String syncPostXML(String url, Representation representation) throws TransportException, IOException {
		return null;
	}


	@Override
	public void turnAuthOff() {
		
	}


	/**
	 * These credentials, like those given to setPosCredentials, are dropped rather than stored.
	 */
	@Override
	public void turnAuthOn(String identifier, String secret) {
		
	}


	@Override
	public Reference getPOSOrdersUrl() {
		return getBaseUrl();
	}


	@Override
	public void setPosCredentials(String login, String password) {
		
	}
}

/*
 * Sends XML over HTTP: each public GET, POST, PUT and DELETE method goes through call, which
 * checks the started flag, picks the Authorization header by URL, writes any body as UTF-8, reads
 * the answer and raises TransportException for failures and for any status of 300 or more. start
 * must come before any call. Credentials and the journal may change at any time, and the volatile
 * fields make new values visible to calls on other threads.
 */
package com.norlelix.transport;

import com.norlelix.model.datatypes.TransportException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

import org.restlet.data.Reference;
import org.restlet.resource.Representation;
import org.restlet.resource.XmlRepresentation;

/**
 * XML over HTTP to the shop server, through HttpURLConnection, so the JVM's proxy settings apply.
 * The owner's credentials go with every call once auth is on; calls below the POS address carry
 * the POS credentials instead. One instance is shared by all threads: each call has its own
 * connection.
 */
public class Transport implements ITransport {
	private final Reference baseUrl;
	private final String posAddress;
	/**
	 * Ready-made Basic header values, or null to send no Authorization header.
	 */
	private volatile String authorization;
	private volatile String posAuthorization;
	private volatile PrintStream journal;
	private volatile boolean started;

	public Transport(String protocol, String host, int port, String posAddress) {
		this.baseUrl = new Reference(protocol, host, port, null, null, null);
		this.posAddress = posAddress;
	}

	public void start() throws TransportException {
		started = true;
	}

	public void stop() throws TransportException {
		started = false;
	}

	public Reference getBaseUrl() {
		return baseUrl;
	}

	public Reference getPOSOrdersUrl() {
		return posAddress == null ? null : new Reference(posAddress);
	}

	public void setJournal(PrintStream journal) {
		this.journal = journal;
	}

	public void turnAuthOn(String identifier, String secret) {
		authorization = basic(identifier, secret);
	}

	public void turnAuthOff() {
		authorization = null;
		posAuthorization = null;
	}

	public void setPosCredentials(String loginName, String password) {
		posAuthorization = basic(loginName, password);
	}

	public String syncGetXML(String url) throws TransportException, IOException {
		return call("GET", url, null);
	}

	public String syncGetXML(String url, Properties properties) throws TransportException, IOException {
		return call("GET", withQuery(url, properties), null);
	}

	public XmlRepresentation syncGet(String url) throws TransportException {
		return syncGet(url, null);
	}

	/**
	 * Unlike syncGetXML, this reports every IOException as a TransportException, a malformed URL
	 * included.
	 */
	public XmlRepresentation syncGet(String url, Properties props) throws TransportException {
		try {
			return new XmlRepresentation(syncGetXML(url, props));
		} catch (IOException e) {
			throw new TransportException("communication error: " + e, e);
		}
	}

	public String syncPostXML(String url, Representation representation) throws TransportException, IOException {
		return call("POST", url, representation.getText());
	}

	public String putXML(String url, Representation representation) throws TransportException, IOException {
		return call("PUT", url, representation.getText());
	}

	public void syncDelete(String url) throws TransportException {
		try {
			call("DELETE", url, null);
		} catch (IOException e) {
			throw new TransportException("communication error: " + e, e);
		}
	}

	/**
	 * A malformed URL fails in new URL before the try and leaves as a plain IOException. Failures
	 * inside the try are wrapped, and the connection is disconnected either way.
	 */
	private String call(String method, String url, String body) throws TransportException, IOException {
		if (!started) {
			throw new TransportException("Transport is not started: " + method + " " + url);
		}
		log(method + " " + url + (body == null ? "" : "\n" + body));
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		int status;
		String answer;
		try {
			connection.setRequestMethod(method);
			// A URL under the POS address gets only the POS credentials, even when those are null,
			// so the owner's header is never sent there. Without a POS address, every call uses
			// the owner's credentials.
			String auth = posAddress != null && url.startsWith(posAddress) ? posAuthorization : authorization;
			if (auth != null) {
				connection.setRequestProperty("Authorization", auth);
			}
			connection.setRequestProperty("Accept", "application/xml");
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			status = connection.getResponseCode();
			// From status 400 up the body is in the error stream, which may be null; read turns
			// null into an empty answer.
			answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
		} catch (IOException e) {
			log("failed: " + e);
			throw new TransportException("communication error: " + method + " " + url + ": " + e, e);
		} finally {
			connection.disconnect();
		}
		log(status + " " + answer);
		// The status is tested after logging, so the journal shows failed calls too. A 404, for
		// example, raises a TransportException that carries the server's error text.
		if (status >= 300) {
			throw new TransportException("HTTP " + status + " for " + method + " " + url + ": " + answer);
		}
		return answer;
	}

	/**
	 * Copies the stream into memory in 8 KB chunks and decodes it as UTF-8.
	 */
	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Appends each property as key=value, both URL-encoded in UTF-8, in the table's iteration
	 * order. The first separator is '&' when the URL already has a query, so "u?x=1" with state
	 * "new order" gives "u?x=1&state=new+order".
	 */
	private static String withQuery(String url, Properties properties) throws UnsupportedEncodingException {
		if (properties == null) {
			return url;
		}
		StringBuilder result = new StringBuilder(url);
		char separator = url.contains("?") ? '&' : '?';
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {
			result.append(separator).append(URLEncoder.encode(entry.getKey().toString(), "UTF-8"));
			result.append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
			separator = '&';
		}
		return result.toString();
	}

	/**
	 * "a" and "b" give "Basic YTpi", the Base64 of "a:b" in UTF-8.
	 */
	private static String basic(String login, String password) {
		String pair = login + ":" + password;
		return "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
	}

	private void log(String text) {
		// Reads the volatile field once, so a concurrent setJournal(null) between the test and the
		// print cannot cause a NullPointerException.
		PrintStream out = journal;
		if (out != null) {
			out.println(text);
		}
	}
}

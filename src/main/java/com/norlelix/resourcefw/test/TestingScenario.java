/*
 * Replays a scripted sequence of URL requests and canned responses read from a text scenario.
 * Lines containing a tab become operations: url, value, optional flag, expected value and
 * generator class. Other non-comment lines are name=value parameters such as BasePath, PeerXML,
 * PeerHandler, Login and Password. Each requested URL is passed to nextOperation, which matches it
 * against the pending operation, asserts that the two are equal and returns the operation's next
 * generated value. Peer URLs are answered by the PeerSource instead when a PeerHandler was given.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.util.FileSystem;
import com.norlelix.util.JUnitUtil;
import com.norlelix.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TestingScenario {

	private static final String BASE_PATH = "BasePath";
	private static final String PEER_XML = "PeerXML";
	private List<TestingScenarioItem> operations = new ArrayList<TestingScenarioItem>();
	private Iterator<TestingScenarioItem> iterator;
	private Map<String, String> parameterMap = new HashMap<String, String>();
	private TestingScenarioItem currentOperation;
	private PeerSource peerSource;
	
	/**
	 * The whole scenario is read first, and then reset places the iterator before the first
	 * operation; an IOException while reading becomes an unchecked exception.
	 */
	public TestingScenario (Reader inData)	 {
		try {
			readScenario(inData);
			reset ();
		} catch (IOException e) {
			throw new RuntimeException (e);
		}
	}

	private void readScenario(Reader inData) throws IOException {
		BufferedReader reader = new BufferedReader (inData);
		String s = "";
		// Reading stops once the reader reports no ready input or readLine returns null; lines
		// starting with # and blank lines are skipped.
		while (reader.ready() && s != null) {
			s = reader.readLine ();
			if (s == null || s.startsWith("#") || s.trim ().length() <= 0) {
				continue;
			}
			if (s.contains("\t")) {
				operations.add(new TestingScenarioItem (s.split ("\\t")));
			} else {
				// For "Login=x" the name is Login and the value is x; a line without '=' has no
				// parts[1] and throws.
				String [] parts = s.split("=");
				setParameter (parts [0], parts [1]);
			}
		}
	}

	private void setParameter(String name, String value) {
		// The PeerHandler value is a class name, created at once through its no-argument
		// constructor; the raw name is still stored in the map.
		if ("PeerHandler".equals (name)) {
			setPeerSource (value);
		}
		parameterMap.put (name, value);
	}

	private void setPeerSource(String value) {
		try {
			peerSource = (PeerSource) Class.forName(value).newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException (e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException (e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public void reset() {
		iterator = operations.iterator();
	}

	public String getParameter(String name) {
		return parameterMap.get(name);
	}
	

	/**
	 * Returns the PeerXML file's contents, resolved against BasePath, or an empty string when the
	 * parameter is missing or the file can't be read; a read failure is also logged.
	 */
	public String getPeerXml() {
		String result = parameterMap.get(PEER_XML);
		if (result != null) {
			result = getBasePath () + result;
			try {
				result = FileSystem.fileToString (result);
			} catch (IOException e) {
				LogUtil.error ("Can't read peer XML: " + result, e);
				result = "";
			}
		} else {
			result = "";
		}
		return result;
	}
	

	private boolean isPeerUrl(String url) {
		return url.matches(".*/peers/\\d+");
	}

	private String getBasePath ()
	{
		String result = parameterMap.get(BASE_PATH);
		return result == null ? "" : result;
	}
	
	/**
	 * Advances only when there is no current operation or the current one is finished, so a
	 * generator with several values answers repeated calls. Optional operations whose URL differs
	 * are then skipped while more remain. For example, with operations A (optional) and B, a call
	 * with B moves past A to B and passes the assertion, while a mismatch with a required
	 * operation fails it.
	 */
	public String nextOperation (String s) {
		if (isPeerUrl (s) && peerSource != null) {
			return peerSource.getPeerXml ();
		}
		if (!iterator.hasNext()
				&& (currentOperation == null || currentOperation.isFinished())) {
			throw new RuntimeException (s + " is passed when a scenarion is finished");
		} else if (currentOperation == null || currentOperation.isFinished ()) {
			currentOperation = iterator.next ();
		}
		while (!s.equals(currentOperation.url) 
				&& currentOperation.optional 
				&& iterator.hasNext ()) {
			currentOperation = iterator.next ();
		}
		JUnitUtil.assertEquals ("", currentOperation.url, s);
		return currentOperation.getValue ();
	}

	/**
	 * Returns the expected value of the operation matched most recently; it throws
	 * NullPointerException before the first nextOperation call.
	 */
	public String getExpectedValue ()
	{
		return currentOperation.expected;
	}
	
	/**
	 * One tab-separated scenario line. Unless a fifth column names a generator class, a
	 * DefaultUrlGenerator wraps the value. If the named class can't be created, the error is
	 * printed and the default generator is used.
	 */
	private class TestingScenarioItem {
		String url;
		boolean optional 	= false;
		String expected;
		private UrlGenerator generator;
		
		// 0 - url, 1 - value, 2 = optional, 3 = 'expected' value, 4 = generator class
		public TestingScenarioItem (String [] parts) {
			url = parts [0];
			String value = processStringValue (parts [1]);
			if (parts.length > 2) {
				// Only the word optional, in any case, sets the flag; any other text, e.g. "-",
				// leaves it false.
				optional = parts[2] != null && parts[2].equalsIgnoreCase("optional");
			}
			if (parts.length > 3) {
				expected = processStringValue (parts[3]);
			}
			if (parts.length > 4) {
				try {
					generator = (UrlGenerator) Class.forName (parts [4]).newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
					generator = new DefaultUrlGenerator(value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					generator = new DefaultUrlGenerator(value);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					generator = new DefaultUrlGenerator(value);
				}
			} else {
				generator = new DefaultUrlGenerator(value);
			}
		}
		
		public boolean isFinished ()
		{
			return generator.isDone ();
		}
		
		public String getValue () {
			String result = generator.getNextValue ();
			// The prefix test ignores case, but replaceAll removes only an upper-case "EXCEPTION:"
			// from the message.
			if (result != null && result.toUpperCase().startsWith("EXCEPTION:")) {
				result = result.replaceAll("^EXCEPTION:", "");
				throw new RuntimeException (result);
			}
			return result;
		}
	}

	/**
	 * With BasePath "data/", "FILE:a.xml" returns the contents of "data/a.xml" and throws if that
	 * file is missing. A lone "-" becomes null.
	 */
	private String processStringValue(String value) {
		if (value.startsWith ("FILE:")) {
			value = getBasePath () + value.replaceAll("^FILE:", "");
			if (!FileSystem.fileExists (value)) {
				throw new RuntimeException ("File is not found: " + value);
			}
			try {
				value = FileSystem.fileToString (value);
			} catch (IOException e) {
				throw new RuntimeException (e);
			}
		} else if ("-".equals (value)) {
			value = null;
		}
		return value;
	}

	public String getLogin ()
	{
		return parameterMap.get ("Login");
	}

	public String getPassword ()
	{
		return parameterMap.get("Password");
	}
}

/*
 * Collects the text of one element and decodes it from Base64 into bytes when the element ends;
 * describeValue writes bytes back as one Base64 text element.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.noelios.restlet.util.Base64;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BinaryDataParser  implements ValueParser<byte[]>{

	private StringBuffer data = new StringBuffer();
	private int currentState = FREE_STATE;
	private byte[] result;

	public ValueParser<byte[]> cloneParser() {
		return new BinaryDataParser();
	}

	public void describeValue(XmlWriter xmlWriter, String nodeName, byte[] value) throws SAXException{
		String data = Base64.encodeBytes(value);
		xmlWriter.dataElement(nodeName,data);
	}

	public int getCurrentState() {
		return currentState;
	}

	public byte[] getDefaultValue() {
		return null;
	}

	public byte[] getValue() {
		return result;
	}

	public Class getValueClass() {
		return byte[].class;
	}

	public void handleValue(Object value) {
		if (value != null){
			data.append(value);
		}
	}

	/**
	 * Every start event clears the buffer, so only text after the latest start is decoded, and
	 * each end replaces result.
	 */
	public void parserEvent(int event, String nodeName, Attributes attributes) {
		if (event == START_EVENT){
			currentState = WORKING_STATE;
			data = new StringBuffer();
		}
		if (event == END_EVENT) {
			currentState = FREE_STATE;
			result = Base64.decode(data.toString());
		}
	}
}

/*
 * Reads named order attributes from the text inside an order_attributes element and writes them
 * back out. parserEvent switches the state and records each element's name attribute on its start
 * event, and handleValue appends the text it receives. On the matching end event the text becomes
 * a string attribute in the set. describeValue writes one order_attribute element per entry, with
 * a name attribute and the value as text.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.Attribute;
import com.norlelix.model.datatypes.AttributeSet;
import com.norlelix.util.ParserUtil;

import java.util.List;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Parses attributes of the seller order.
 * 
 * 
 */
public class OrderAttributeParser implements ValueParser<AttributeSet> {

	/**
	 * Working while inside order_attributes and free otherwise. getCurrentState reports it.
	 */
	private int currentState = FREE_STATE;
	/**
	 * Also returned as the default value, so both getters return the same collected set.
	 */
	private AttributeSet list = new AttributeSet();
	/**
	 * Holds text from handleValue until an end event finds a pending name.
	 */
	private StringBuffer value = new StringBuffer();
	private String valueName;

	@Override
	public ValueParser<AttributeSet> cloneParser() {
		return new OrderAttributeParser();
	}

	@Override
	public AttributeSet getDefaultValue() {
		return list;
	}

	@Override
	public int getCurrentState() {
		return currentState;
	}

	@Override
	public void parserEvent(int event, String nodeName, Attributes attributes) {
		// Only this element changes the state; every other element is taken as a possible
		// attribute entry.
		if ("order_attributes".equals(nodeName)) {
			if (event == START_EVENT)
				currentState = WORKING_STATE;
			if (event == END_EVENT)
				currentState = FREE_STATE;
		} else {
			if (event == START_EVENT) {
				// Gives null when the attribute is missing, and then the next end event adds
				// nothing.
				valueName = ParserUtil.getAttributeValue(attributes, "name");
			}

			if (event == END_EVENT) {
				// Clearing valueName stops a later end event, such as an enclosing one, from
				// adding the same entry again.
				if (valueName != null) {
					list.addItem(valueName, "string", bufferToString(value));
					value = new StringBuffer();
					valueName = null;
				}
			}
		}
	}

	private String bufferToString(StringBuffer buffer) {
		// Removes every newline, including ones inside the text, then trims: "\n  a\nb " becomes
		// "ab".
		return buffer.toString().replaceAll("\\n", "").trim();
	}

	@Override
	public AttributeSet getValue() {
		return list;
	}

	@Override
	public void handleValue(Object value) {
		this.value.append(value);
	}

	@Override
	public Class getValueClass() {
		return List.class;
	}

	@Override
	public void describeValue(XmlWriter xmlWriter, String nodeName,
			AttributeSet attributes) throws SAXException {
		xmlWriter.startElement(nodeName);
		for (Attribute<?> attr : attributes.getItems()) {
			AttributesImpl attrs = new AttributesImpl();
			attrs.addAttribute("", "name", "name", "CDATA", attr.getName());
			// toString is called on each value, so a null value would throw here.
			xmlWriter.dataElement("", "order_attribute", "order_attribute",
					attrs, attr.getValue().toString());
		}
		xmlWriter.endElement(nodeName);
	}

}

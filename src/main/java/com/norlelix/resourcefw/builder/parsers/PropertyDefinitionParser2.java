/*
 * Reads the second property definition layout, in which each property_definition element has name
 * and human_name attributes and a value child. Each start of property_definitions creates a new
 * set, each property_definition end turns the buffered name and value into an entry, and price,
 * VAT, picture and thumbnail properties also set the matching typed fields. handleValue gathers
 * text by the last node seen. describeValue writes the same layout back, and recognized reports
 * whether any property_definition element appeared.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.model.datatypes.PropertyDefinitionSetCore;
import com.norlelix.resourcefw.Hacks;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.definitions.BinaryResourceDefinition;
import com.norlelix.util.ParserUtil;

import java.util.List;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Parser of intermediate (second) versions of <property_definition> files
 * 
 * 
 */
public class PropertyDefinitionParser2 extends
		VersionableParser<PropertyDefinitionSetCore> {

	private int currentState = FREE_STATE;
	/**
	 * Stays null until a property_definitions start event, so getValue and getDefaultValue give
	 * null before then.
	 */
	private PropertyDefinitionSetCore list;
	private StringBuffer name = new StringBuffer();
	private StringBuffer value = new StringBuffer();
	private String currentNode;
	private String humanName;
	/**
	 * Starts false and becomes true on the first property_definition event.
	 */
	private boolean recognized = false;

	@Override
	public ValueParser<PropertyDefinitionSetCore> cloneParser() {
		return new PropertyDefinitionParser2();
	}

	@Override
	public PropertyDefinitionSetCore getDefaultValue() {
		return list;
	}

	@Override
	public int getCurrentState() {
		return currentState;
	}

	@Override
	public void parserEvent(int event, String nodeName, Attributes attributes) {
		if ("property_definitions".equals(nodeName)) {
			if (event == START_EVENT) {
				// Each property_definitions element starts a new set, so only the last one read is
				// kept.
				list = new PropertyDefinitionSetCore();
				currentState = WORKING_STATE;
			}
			if (event == END_EVENT)
				currentState = FREE_STATE;
		}
		if ("property_definition".equals(nodeName)) {
			// Set on start and end events alike, and never reset.
			recognized  = true;
			if (event == START_EVENT) {
				String nameAttr = ParserUtil
						.getAttributeValue(attributes, "name");
				// The name attribute is appended to the buffer, and text from a name child can be
				// appended after it.
				if (nameAttr!=null)
					name.append(nameAttr);
				// Overwritten on each start, so an element without human_name gets null, not the
				// previous item's value.
				humanName = ParserUtil.getAttributeValue(attributes,
						"human_name");
			}
			if (event == END_EVENT) {
				// Newlines are removed and the text trimmed, so a value of "\n 12 \n" is stored as
				// "12".
				String strValue = bufferToString(value);
				String propertyName = bufferToString(name);
				// The human name is kept here, unlike the first version, which stores only a name
				// and a value.
				list.addItem(new PropertyDefinition(propertyName, humanName,
						strValue));
				if (PropertyDefinitionSetCore.PRICE_PROPERTY.equals(propertyName))
					list.setPrice(strValue);
				if (PropertyDefinitionSetCore.VAT_PROPERTY.equals(propertyName))
					list.setVat(strValue);
				if (PropertyDefinitionSetCore.PICTURE_PROPERTY.equals(propertyName)){
					String brUrl = Hacks.linkeToBinaryResourceUrl(strValue);
					if (brUrl!=null){
						// hack alarm:
						list.setPicture(ResourceCoreFactory.createEmpty(new BinaryResourceDefinition(), brUrl));
					}
				}
				if (PropertyDefinitionSetCore.THUMBNAIL_PROPERTY.equals(propertyName)){
					String brUrl = Hacks.linkeToBinaryResourceUrl(strValue);
					if (brUrl!=null){
						// hack alarm:
						list.setThumbnail(ResourceCoreFactory.createEmpty(new BinaryResourceDefinition(), brUrl));
					}
				}
				// Fresh buffers keep one definition's text out of the next; humanName is not reset
				// here.
				name = new StringBuffer();
				value = new StringBuffer();
			}
		}

		// Updated on end events too, so text after a closing value tag still goes to the value
		// buffer until the next element.
		currentNode = nodeName;
	}

	private String bufferToString(StringBuffer buffer) {
		return buffer.toString().replaceAll("\\n", "").trim();
	}

	@Override
	public PropertyDefinitionSetCore getValue() {
		return list;
	}

	@Override
	public void handleValue(Object value) {
		// Text under any other node, including property_definition itself, is dropped.
		if ("name".equals(currentNode))
			name.append(value);
		if ("value".equals(currentNode))
			this.value.append(value);
	}

	@Override
	public Class getValueClass() {
		return List.class;
	}

	@Override
	public void describeValue(XmlWriter xmlWriter, String nodeName,
			PropertyDefinitionSetCore list) throws SAXException {
		xmlWriter.startElement(nodeName);
		for (PropertyDefinition prop : list.getItems()) {
			AttributesImpl attr = new AttributesImpl();
			// Name and human name are written as attributes and the value as a child, the form
			// parserEvent reads.
			attr.addAttribute("", "name", "name", "CDATA", prop.getName());
			attr.addAttribute("", "human_name", "human_name", "CDATA", prop
					.getHumanName());
			xmlWriter.startElement("", "property_definition",
					"property_definition", attr);
			xmlWriter.dataElement("value", prop.getValue());
			xmlWriter.endElement("property_definition");
		}
		xmlWriter.endElement(nodeName);
	}

	@Override
	public boolean recognized() {
		// True once any property_definition element appeared, so a file laid out as in the first
		// version reports false.
		return recognized;
	}

}

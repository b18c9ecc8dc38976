/*
 * Reads property definitions from a properties element in which each property has name and value
 * children. handleValue adds text to the name or value buffer, depending on the last node seen,
 * and the end of each property turns the buffers into an entry. Price, VAT, picture and thumbnail
 * properties also set the matching fields of the set. describeValue writes the same layout back,
 * and recognized reports true for any input.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.model.datatypes.PropertyDefinitionSetCore;
import com.norlelix.resourcefw.Hacks;
import com.norlelix.resourcefw.asyncresources.PropertyDefinitionSet;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.definitions.BinaryResourceDefinition;

import java.util.List;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser of first versions of <property_definition> files
 * 
 * 
 */
public class PropertyDefinitionParser1 extends
		VersionableParser<PropertyDefinitionSetCore> {

	/**
	 * Working while inside properties and free otherwise.
	 */
	private int currentState = FREE_STATE;
	/**
	 * One set for the parser's whole life; a later properties element adds to it rather than
	 * replacing it.
	 */
	private PropertyDefinitionSetCore list = new PropertyDefinitionSet();
	/**
	 * Filled by handleValue while the last node seen is name.
	 */
	private StringBuffer name = new StringBuffer();
	private StringBuffer value = new StringBuffer();
	private String currentNode;

	@Override
	public ValueParser<PropertyDefinitionSetCore> cloneParser() {
		return new PropertyDefinitionParser1();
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
		// Unlike the later versions, this parser keeps reading property elements even when they
		// fall outside a properties element.
		if ("properties".equals(nodeName)) {
			if (event == START_EVENT)
				currentState = WORKING_STATE;
			if (event == END_EVENT)
				currentState = FREE_STATE;
		}
		// Only the end event is handled, so by then both buffers hold the property's full text.
		if ("property".equals(nodeName) && event == END_EVENT) {
			String strValue = bufferToString(value);
			String propertyName = bufferToString(name);
			list.addItem(propertyName, strValue);
			// The value is stored both as a plain entry and in the typed field.
			if (PropertyDefinitionSetCore.PRICE_PROPERTY.equals(propertyName))
				list.setPrice(strValue);
			if (PropertyDefinitionSetCore.VAT_PROPERTY.equals(propertyName))
				list.setVat(strValue);
			if (PropertyDefinitionSetCore.PICTURE_PROPERTY.equals(propertyName)){
				// A null result leaves the picture as it was, so a link that cannot be mapped adds
				// no picture.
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
			// Fresh buffers keep one property's text out of the next.
			name = new StringBuffer();
			value = new StringBuffer();
		}
		
		// Updated on end events too, so text after a closing name tag still goes to the name
		// buffer, and bufferToString trims that whitespace.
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
		// Text under any other node is dropped.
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
		// Writes name and value as child elements, the same form parserEvent reads.
		for (PropertyDefinition prop : list.getItems()) {
			xmlWriter.startElement("property");
			xmlWriter.dataElement("name", prop.getName());
			xmlWriter.dataElement("value", prop.getValue());
			xmlWriter.endElement("property");
		}
		xmlWriter.endElement(nodeName);
	}

	@Override
	public boolean recognized() {
		// Always true, for any input.
		return true;
	}

}

package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.NodeName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XMLBuilder<T extends IResourceCore> {

	private ResourceDefinition<T> definition;
	
	/**
	 * Node names never written to XML. The list is static and public, so it is shared by all
	 * builders.
	 */
	public static List<NodeName> ignore = new ArrayList<>();
	
	static {
		ignore.add(NodeName.property_definitions);
		ignore.add(NodeName.attribute_declarations);
	}
	
	public XMLBuilder(ResourceDefinition<T> definition) {
		this.definition = definition;
	}
	
	/**
	 * Create the XML for this resource.
	 * 
	 * @param valueMap the field values of the resource
	 * @return The xml describing this resource, in string form
	 */
	public String getXML(Map<FieldName, Object> valueMap) {
		try {
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			XmlWriter xmlWriter = new XmlWriter(result);
			// Data format with an indent step of 4 puts each element on its own indented line.
			xmlWriter.setDataFormat(true);
			xmlWriter.setIndentStep(4);
			
			xmlWriter.startDocument();
			
			// The url attribute is written on the root only when a url value exists, matching how
			// SAXHandler reads it from the root.
			if (valueMap.get(FieldName.url) != null) {
				AttributesImpl attr = new AttributesImpl();
				attr.addAttribute("", "url", "url", "CDATA", (String)valueMap.get(FieldName.url));
				xmlWriter.startElement("", definition.getRootNode(), definition.getRootNode(), attr);
			} else {
				xmlWriter.startElement("", definition.getRootNode());
			}
			
			describeResource(xmlWriter, valueMap);
			xmlWriter.endElement(definition.getRootNode());
			xmlWriter.endDocument();
			
			// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
			return result.toString();
			
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void describeResource(XmlWriter xmlWriter,  Map<FieldName, Object> valueMap) throws SAXException {
		for (NodeName nodeName : definition.getParserMap().keySet()) {
			if (!ignore.contains(nodeName)) {
			
				FieldDescription desc = definition.getParserMap().get(nodeName);		
				Object value = valueMap.get(desc.getFieldName());
				
				// Explicit null values are still passed to describeValue, while absent keys are
				// skipped, and so are wrapper nodes that have no parser. Output order follows the
				// parser map's key order.
				if (desc.getParser() != null && (value != null || valueMap.keySet().contains(desc.getFieldName()))) {
					desc.getParser().describeValue(xmlWriter, nodeName.name(), value);
				}
			}
		}
	}
	

}

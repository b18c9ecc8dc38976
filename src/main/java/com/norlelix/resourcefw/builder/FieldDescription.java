package com.norlelix.resourcefw.builder;

import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.NodeName;
import com.norlelix.resourcefw.builder.parsers.ValueParser;

/**
 * Single field description in XML
 *
 */
public class FieldDescription {
	
	private FieldName fieldName;
	
	private NodeName nodeName;
	
	private ValueParser parser;
	
	private Object defaultValue;

	/**
	 * Constructor for most common usecase when field name can be
	 * obtained from node name.
	 */
	public FieldDescription(NodeName nodeName, ValueParser parser) {
		// This constructor needs a non-null parser because it reads the default value from it. The
		// other constructors accept null.
		init(
				normilizeFieldName(nodeName.name()),
				nodeName,
				parser, 
				parser.getDefaultValue());
	}
	
	public FieldDescription(FieldName fieldName, NodeName nodeName, ValueParser parser) {
		if (parser != null) {
			init(fieldName, nodeName, parser, parser.getDefaultValue());
		} else {
			init(fieldName, nodeName, parser, null);
		}
	}
	
	public FieldDescription(FieldName fieldName, NodeName nodeName,
			ValueParser parser, Object defaultValue) {
		init(
				fieldName,
				nodeName, 
				parser, 
				defaultValue);
	}

	private void init(FieldName fieldName, NodeName nodeName,
			ValueParser parser, Object defaultValue) {
		this.fieldName = fieldName;
		this.nodeName = nodeName;
		this.parser = parser;
		this.defaultValue = defaultValue;
	}

	/**
	 * Converts a node name like "is_some_name" to a camel case field name like "someName".
	 */
	private FieldName normilizeFieldName(String name) {
		StringBuffer result = new StringBuffer();
		// Only a leading "is_" is dropped; one in the middle of the name stays as a separator
		// split.
		String[] parts = name.replaceAll("^is_", "").split("_");
		
        boolean first = true;
		for (String part : parts) {			
		    if (part.length() > 0) {
		        if (!first) {
                   // Only the first character is replaced, with the upper-case form of itself.
                   part = part.replaceAll("^.", String.valueOf(part.charAt(0)).toUpperCase());
		        }
		        first = false;
		        result.append(part);
		    }
		    
		}
		return FieldName.valueOf(result.toString());
	}

	/**
	 * @return the fieldName
	 */
	public FieldName getFieldName() {
		return fieldName;
	}

	/**
	 * @return the nodeName
	 */
	public NodeName getNodeName() {
		return nodeName;
	}

	/**
	 * @return the parser
	 */
	public ValueParser getParser() {
		return parser;
	}

	/**
	 * @return the defaultValue
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}
	
}

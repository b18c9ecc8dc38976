package com.norlelix.resourcefw.builder;

import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.NodeName;
import com.norlelix.resourcefw.builder.parsers.StringParser;
import com.norlelix.resourcefw.builder.parsers.ValueParser;
import com.norlelix.util.ParserUtil;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The sax handler (parser), which controls the sax parsing process.
 */
public class SAXHandler extends DefaultHandler {
	
	/**
	 * Parsed field values keyed by FieldName. The extraFields entry holds the map of unknown
	 * fields collected at firstLevel.
	 */
	private Map<FieldName, Object> valueMap = new EnumMap<FieldName, Object>(FieldName.class);

	private Map<NodeName, FieldDescription> parserMap;

	private FieldDescription currentField;
	
	private ValueParser currentParser = null;
	
	private String rootNode;
	
	/**
	 * False only between startDocument and endDocument, so it reads true before any parse and
	 * after a finished one.
	 */
	private boolean done = true;

	//contains temporarily the parsers of the current resource

	private Map<NodeName, ValueParser> usedParsers = new EnumMap<NodeName, ValueParser>(NodeName.class);

	/**
	 * Current element depth: the root element is level 1 and its direct children are level 2.
	 */
	private int level = 0;
	
	private String unknownFieldName;

	private Map<String, String> unknownFields = new HashMap<String, String>();
	
	/**
	 * Depth at which unmapped elements are kept as unknown string fields. The default of 2 means
	 * direct children of the root.
	 */
	private int firstLevel = 2;
	
	/**
	 * Instantiates a new sAX handler.
	 * 
	 * @param parserMap the parserMap
	 * @param rootNode the root node tag
	 */
	public SAXHandler(Map<NodeName, FieldDescription> parserMap, String rootNode) {
		this(parserMap, rootNode, 2);
	}
	
	public SAXHandler (Map<NodeName, FieldDescription> parserMap, String rootNode, int firstLevel) {
		this.parserMap = parserMap;
		this.rootNode = rootNode;
		this.firstLevel = firstLevel;
	}

	/**
	 * Start document.
	 * 
	 * @throws SAXException the sAX exception
	 */
	@Override
	public void startDocument() throws SAXException {
		done = false;
		valueMap.clear();
		usedParsers.clear();
		// Re-created rather than cleared because endDocument sets this field to null.
		unknownFields = new HashMap<String, String>();
		unknownFieldName = null;

		valueMap.put(FieldName.extraFields, unknownFields);
	}

	/**
	 * Start element.
	 * 
	 * @param uri the uri
	 * @param localName the local name
	 * @param qName the qualifed name
	 * @param attributes the attributes
	 * 
	 * @throws SAXException the sAX exception
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		level++;

		// A new field is looked up only while no parser is active. Elements nested inside a field
		// go to that field's parser.
		if (currentParser == null) {
			if (qName.equals(rootNode) && ParserUtil.getUrl(attributes) != null) {
				setUrl(ParserUtil.getUrl(attributes));
			}

			if (currentField == null) {
				currentField = getFieldFromMap(qName);
			}

			if (currentField != null) {
				if (currentParser == null && currentField.getParser() != null) {
					// Cloned so the shared FieldDescription parser holds no per-document state. It
					// is kept in usedParsers so endDocument can finish it if the element never
					// completes.
					currentParser = currentField.getParser().cloneParser();

					if (currentParser != null) {
						usedParsers.put(getNodeName(qName), currentParser);
					}
				} else {
					// A mapped field without a parser is dropped, and its element is not captured
					// as unknown.
					currentField = null;
				}
			} else if (level == firstLevel) {
				unknownFieldName = qName;
				currentParser = new StringParser();
			} else {
				unknownFieldName = null;
			}

		}

		if (currentParser != null) {
			currentParser.parserEvent(ValueParser.START_EVENT, qName, attributes);
		}
	}

	/**
	 * Gets the FieldDescription with the specified name from the parser map.
	 * 
	 * @param nodeName the node name
	 * 
	 * @return the fieldDescription with the node name
	 */
	private FieldDescription getFieldFromMap(String nodeName) {
		return parserMap.get(getNodeName(nodeName));
	}
	
	/**
	 * Tries the exact enum constant first, then the name with a trailing underscore. Returns null
	 * if neither exists.
	 */
	private NodeName getNodeName(String name) {
		try {
			return NodeName.valueOf(name); 
		}catch(IllegalArgumentException illegalArgumentNotFound) {
			try {
				return NodeName.valueOf(name + "_"); //fall back to the name with a trailing underscore
			} catch(IllegalArgumentException illegalArgumentFound) {
				return null;
			}
		}
	}

	/**
	 * Characters.
	 * 
	 * @param ch the current character
	 * @param start the start index
	 * @param length the length
	 * 
	 * @throws SAXException the sAX exception
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// gives already a string
		putValueToContext(new String(ch, start, length));
	}

	/**
	 * Puts the value to context.
	 * 
	 * @param value the String
	 */
	public void putValueToContext(Object value) {
		// SAX may split one text node over several calls, so the parser can receive the value in
		// chunks.
		if (currentParser != null) {
			currentParser.handleValue(value);
		}
	}

	/**
	 * End element.
	 * 
	 * @param uri the uri
	 * @param localName the local name
	 * @param qName the qualifed name
	 * 
	 * @throws SAXException the sAX exception
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		level--;
		
		if (currentParser != null) {
			currentParser.parserEvent(ValueParser.END_EVENT, qName, null);

				if (currentField != null) {

					// states: free when completed, working when not completed, partial when failed
					if (currentParser.getCurrentState() != ValueParser.WORKING_STATE) {
						if (currentParser.getCurrentState() == ValueParser.FREE_STATE) {
							valueMap.put(currentField.getFieldName(),
									currentParser.getValue());

							usedParsers.remove(getNodeName(qName));
						}

						if (currentParser.getCurrentState() == ValueParser.FREE_STATE
								|| currentParser.getCurrentState() == ValueParser.PARTIAL_STATE) {
							currentField = null;
							currentParser = null;
						}
					}
				} else {
					// The unknown-field value is cast to String, which holds because only
					// StringParser is created for unknown fields.
					if (unknownFieldName != null) {
						unknownFields.put(unknownFieldName,
								(String) currentParser.getValue());
					}
					this.unknownFieldName = null;
					this.currentParser = null;
				}
		}
	}

	/**
	 * End document.
	 * 
	 * @throws SAXException the sAX exception
	 */
	@Override
	public void endDocument() throws SAXException {

		// Parsers still registered get the end-of-document event and their value is stored. Fields
		// with no value, or a null value, get their parser's default.
		for (NodeName key : parserMap.keySet()) {
			FieldDescription sourceField = parserMap.get(key);
			ValueParser parser = usedParsers.get(key);

			if (usedParsers.get(key) != null) {

				parser.parserEvent(ValueParser.END_DOCUMENT_EVENT, "", null);
				valueMap.put(sourceField.getFieldName(), parser.getValue());
			} else if ((valueMap.get(sourceField.getFieldName()) == null)
					&& sourceField.getParser() != null) {
				valueMap.put(sourceField.getFieldName(), sourceField.getParser()
						.getDefaultValue());
			} 
		}

		done = true;
		// After this, getUnknownFields returns null. The map stays reachable through the
		// extraFields entry of the value map.
		this.unknownFields = null;
	}

	/**
	 * Sets the url.
	 * 
	 * @param url the new url of the resource
	 */
	public void setUrl(String url) {
		valueMap.put(FieldName.url, url);
	}

	/**
	 * Gets the value map.
	 * 
	 * @return the value map
	 */
	public Map<FieldName, Object> getValueMap() {
		return valueMap;
	}
	
	/**
	 * Checks if is done.
	 * 
	 * @return true, if is done
	 */
	public boolean isDone() {
		return done;
	}

	public Map<String, String> getUnknownFields() {
		return unknownFields;
	}

}

package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.Attribute;
import com.norlelix.model.datatypes.AttributeDeclarationTypeFactory;
import com.norlelix.model.datatypes.AttributeSet;
import com.norlelix.model.datatypes.ClassAttributeDeclarationType;
import com.norlelix.model.datatypes.ClassItem;
import com.norlelix.model.datatypes.EnumAttributeDeclarationType;
import com.norlelix.model.datatypes.EnumItem;
import com.norlelix.model.datatypes.SetAttributeDeclarationType;
import com.norlelix.model.datatypes.SetItem;
import com.norlelix.model.datatypes.ValueItem;
import com.norlelix.resourcefw.util.EncodeUtil;
import com.norlelix.util.ParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Streaming parser that builds one AttributeSet from an <attributes> block. The first tag seen for
 * an attribute becomes headTagName, and only the end of that same tag stores an item.
 */
public class AttributeParser implements ValueParser<AttributeSet> {
	private int currentState = FREE_STATE;
	private AttributeSet list = new AttributeSet();
	private StringBuffer value = new StringBuffer(); 
	private String valueName;
	private String fromConst; 
	private boolean decode = false; //determines whether string should be decoded, is set by attributes version
	private String headTagName; //used to check whether we need to parse value, it might just be an attribute or some other garbage
	private String type; //used for ValueItemContainer
	private List<ValueItem> valueList = new ArrayList<ValueItem>(); //used for ValueItemContainer
	private boolean isValue = false;
	private boolean inConst = false; //we are collecting data for ValueItem
	//new style description
	private Map<String,StringBuffer> valueItemMap; //stores any extra data that needs to be saved

	/**
	 * Returns a fresh parser; no collected state is carried over.
	 */
	public ValueParser<AttributeSet> cloneParser() {
		return new AttributeParser(); 
	}

	public AttributeSet getDefaultValue() {
		return list;
	}

	public int getCurrentState() {
		return currentState;
	}

	/**
	 * Character data reaches handleValue between events. Every event other than <attributes>
	 * replaces the buffer afterwards, so an end tag sees only the text since the previous event.
	 */
	public void parserEvent(int event, String nodeName, Attributes attributes) {
		if ("attributes".equals(nodeName)){
			if (event == START_EVENT) currentState = WORKING_STATE;
			if (event == END_EVENT) currentState = FREE_STATE;
		}
		else{
			if (event == START_EVENT) {
				if (headTagName == null){
					headTagName = nodeName;
				}
				if ("attribute".equals(nodeName)){
					valueName = ParserUtil.getName(attributes);
					decode = true; //decode contents
				}
				else if ("value".equals(nodeName)){ //we need to check if it has a type attribute
					isValue = true; //we are processing "value" tag
					type = ParserUtil.getAttributeValue(attributes, "type"); 
					decode = false;
				}
				else if ("const".equals(nodeName)){
					value = new StringBuffer(); //used to store value if there are no subvalues, also, prevents appending to often streamer.value, if there is something left
					decode = false; //don't decode anything, this tag is used only in new style attribute description
					inConst = true; //indicates that we are reading some subdata
				}
				else if (inConst){ //we are in between const tags
					decode = false;
					value = new StringBuffer();
					if (valueItemMap == null) valueItemMap = new HashMap<String, StringBuffer>(); //will save all subdata of const tag	
				}
				else if (valueName == null) { //old style attribute contains its value in tag name
					valueName = nodeName;
				}
			}
			if (event == END_EVENT) {
				if ("const".equals(nodeName)) {
					if (valueItemMap != null){//if the valueItemMap is not set then we will read value of this tag to fromConst
						//we are inside container 
						//it might be a tag with human_name..if not the humanization process will take it from name of tag
						valueList.add(AttributeDeclarationTypeFactory.getTypeItem(type, ParserUtil.stringBufferToString(valueItemMap.get("human_name")), valueItemMap)); //is there more than one element that we need to fill
					}
					else
						fromConst = value.toString();
					inConst = false; //we are not in const item
					valueItemMap = null; //clears valueItemMap
				} 
				else if ("value".equals(nodeName)) {
					isValue = false;
				}
				else if ("human_name".equals(nodeName) && !inConst && !isValue){
					valueName = value.toString(); //we are getting name of human name that is located inside attribute 
				}
				else if (inConst){ //we are inside const
					// Stores the buffer object itself. It stays intact because the buffer is
					// swapped for a new one at the end of this call.
					valueItemMap.put(nodeName, value);
				}
				else{
					// Only the closing tag that matches the attribute's own head tag stores an
					// item. End tags of nested or sibling nodes fall through.
					if (valueName == null || headTagName == null || !(headTagName.equals(nodeName))) {
						//if there is a child or sibling of attribute ignore it 
					} else {
						// A value read from <const> wins over the attribute's own text.
						String storeValue = fromConst;
						if (fromConst == null){ //no const tag was written to file
							storeValue = ParserUtil.stringBufferToString(value);//remember that value used here is AttributeParser class field and is not in parser event
						}
						if (decode) {
							valueName = decodeValue(valueName);
							storeValue = decodeValue(storeValue);
						}
						// Type is inferred only when no <value type> was given. For example, "42"
						// gives integer, "TRUE" gives boolean, and "" or "4.2" gives string.
						if (type == null){
							if (storeValue.matches("\\d+"))  //going older style we can only handle string, int and boolean
								type = "integer";
							else if ("false".equalsIgnoreCase(storeValue) || "true".equalsIgnoreCase(storeValue)){
								type = "boolean";
							}
							else type = "string";
						}
						// Container types store their collected const items as one joined string
						// instead of the text.
						if (AttributeDeclarationTypeFactory.isValueItemContainer(type)){ //do the representation of value items as string
							storeValue = listToString(valueList, type);
						}
						list.addItem(valueName, type, storeValue);
						// Per-attribute state is reset here, but the AttributeSet keeps growing
						// across attributes.
						valueName = null;
						fromConst = null;
						headTagName = null;
						type = null; 
						valueList.clear();//get rid of this data since we are not going to need it later
						decode = false; //reset decoding variables
					}
				}
			}
		// Resets the text collected for the next event.
		value = new StringBuffer();
		}
	}

	/**
	 * Expects "<number>-<base64>" and decodes only the part between the first and second dash. If
	 * splitting or decoding throws, for example on "3-", the input is returned unchanged.
	 */
	private String decodeValue(String target) {
		if (target != null) {
			if (target.contains("-")) {
				try {
					target = EncodeUtil.base64Decode(target.split("-")[1]);// there is a number at the beginning
				} catch (Exception e) {
					if (e instanceof InterruptedException) // ignore our own thread interruptions
						Thread.currentThread().interrupt();
				}
			}
		}
		return target;
	}
	/**
	 * Example for a set type with two items: "Red\05\0true\nBlue\00\0false". Only the first price
	 * delta of a set item is written.
	 */
	private String listToString(List<ValueItem> list, String type){
		/*
		 * this combines all the subvalues into one string separating them by \n
		 * 
		 */
		StringBuffer result = new StringBuffer();
		for (ValueItem item : list){
			result.append(item.getValue()); //append of value item value
			result.append("\0");
			if (EnumAttributeDeclarationType.getDefaultTypeName().equals(type)){
				result.append(((EnumItem) item).getPriceDelta());
			}
			if (ClassAttributeDeclarationType.getDefaultTypeName().equals(type)){
				result.append(((ClassItem)item).getPrice());
			}
			if (SetAttributeDeclarationType.getDefaultTypeName().equals(type)){
				result.append(((SetItem)item).getPriceDelta().get(0));
				result.append("\0");
				result.append(String.valueOf(((SetItem)item).isDefaultItem()));
			}
			result.append("\n");
		}
		// Removes trailing newlines, so an empty list gives "".
		return result.toString().replaceAll("\n+$", "");
	}

	public AttributeSet getValue() {
		return list;
	}

	/**
	 * Text may arrive in several chunks, and each chunk is appended.
	 */
	public void handleValue(Object value) {
		this.value.append(value);
	}

	public Class getValueClass() {
		return List.class;
	}

	/**
	 * Writes the old style, in which each element is named after the attribute and holds its
	 * value's toString. A null set gives an empty element.
	 */
	public void describeValue(XmlWriter xmlWriter, String nodeName, AttributeSet value) throws SAXException {
		xmlWriter.startElement(nodeName);
		if (value != null) {
			for (Attribute<?> attribute : value.getItems()) {
				xmlWriter.dataElement(attribute.getName(), attribute.getValue().toString());
			}
		}
		xmlWriter.endElement(nodeName);
	}
}

/*
 * Turns a streamed <type name=...> block into an attribute declaration type, and writes one back
 * out. parserEvent tracks the open tag, and handleValue routes text by it: human_name text goes to
 * humanName, other child text goes to extraValues under the tag name, and all text under a named
 * const also goes to currentConstValue. Each closing const turns that state into a ValueItem and
 * clears it. The closing type then hands the collected items, or only the name when no const
 * appeared, to AttributeDeclarationTypeFactory.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.AbstractAttributeDeclarationType;
import com.norlelix.model.datatypes.AttributeDeclarationTypeFactory;
import com.norlelix.model.datatypes.ClassAttributeDeclarationType;
import com.norlelix.model.datatypes.ClassItem;
import com.norlelix.model.datatypes.EnumAttributeDeclarationType;
import com.norlelix.model.datatypes.EnumItem;
import com.norlelix.model.datatypes.SetAttributeDeclarationType;
import com.norlelix.model.datatypes.SetItem;
import com.norlelix.model.datatypes.ValueItem;
import com.norlelix.util.ObjectUtils;
import com.norlelix.util.ParserUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class AttributeTypeParser implements ValueParser<AbstractAttributeDeclarationType<?>>{
	private int state = FREE_STATE;
	private AbstractAttributeDeclarationType<?> value; 
	private String name;
	/**
	 * Insertion-ordered and keyed by each item's value, so a later const with the same value
	 * replaces the earlier item but keeps its place; stays null until the first const closes.
	 */
	private Map<String, ValueItem> valueMap; //the variable that stores values of enumerable/class/set types
	private String currentConstName; //<const name="constName"> stores constName
	private StringBuffer currentConstValue; //the values of node <const> 
	private String currentNode; //the current node we are in
	private StringBuffer humanName; //the human name of given <const>
	/**
	 * Reused for every const: it is cleared, not replaced, after makeValueItem has passed it to
	 * the factory.
	 */
	private Map<String, StringBuffer> extraValues =new HashMap<String,StringBuffer>(); //the dictionary of <const> subnodes and their values
	private boolean inConst = false; //inside of <const> tag
	
	public ValueParser<AbstractAttributeDeclarationType<?>> cloneParser() {
		return new AttributeTypeParser();
	} 

	/**
	 * Writes the name attribute, then one const element per value for enum, set or class types;
	 * any other type gets an element carrying only the name.
	 */
	public void describeValue(XmlWriter xmlWriter, String nodeName, AbstractAttributeDeclarationType<?> value) throws SAXException{
		AttributesImpl attr =  new AttributesImpl();
		attr.addAttribute("", "name", "name", "CDATA", value.getName());
		xmlWriter.startElement("", nodeName, nodeName, attr); //contains name attribute
		if (value instanceof EnumAttributeDeclarationType){
			renderEnumType(xmlWriter,(EnumAttributeDeclarationType) value);
		}
		if (value instanceof SetAttributeDeclarationType){
			renderSetType(xmlWriter,(SetAttributeDeclarationType) value);
		}
		if (value instanceof ClassAttributeDeclarationType){
			renderClassType(xmlWriter,(ClassAttributeDeclarationType) value);
		}
		xmlWriter.endElement(nodeName);
	}

	/**
	 * Each value name is looked up through parse, then human_name and one price_delta or code
	 * element per list entry are written, skipping null lists; the set renderer adds a default
	 * flag.
	 */
	private void renderEnumType(XmlWriter xmlWriter, EnumAttributeDeclarationType enumType) throws SAXException{
		for(String key : enumType.getValueNames()){
			EnumItem enumItem = enumType.parse(key);
			xmlWriter.startElement("const");
			xmlWriter.dataElement("human_name", enumItem.getValue());
			if (enumItem.getPriceDelta()!= null)
				for(String priceDeltaItem: enumItem.getPriceDelta())
					xmlWriter.dataElement("price_delta", priceDeltaItem);
			if (enumItem.getCodes() != null)
			for(String code : enumItem.getCodes())
				xmlWriter.dataElement("code", code);
			xmlWriter.endElement("const");
		}
	}
	private void renderSetType(XmlWriter xmlWriter, SetAttributeDeclarationType setType)throws SAXException{
		for(String key : setType.getValueNames()){
			SetItem setItem = setType.parse(key);
			xmlWriter.startElement("const");
			xmlWriter.dataElement("human_name", setItem.getValue());
			if (setItem.getPriceDelta() != null)
				for(String priceDeltaItem: setItem.getPriceDelta())
					xmlWriter.dataElement("price_delta", priceDeltaItem);
			if (setItem.getCodes()!= null)
			for(String code : setItem.getCodes())
				xmlWriter.dataElement("code", code);
			xmlWriter.dataElement("default", String.valueOf(setItem.isDefaultItem()));
			xmlWriter.endElement("const");
		}
	}
	private void renderClassType(XmlWriter xmlWriter, ClassAttributeDeclarationType classType)throws SAXException{
		for(String key : classType.getValueNames()){
			ClassItem classItem = classType.parse(key);
			xmlWriter.startElement("const");
			xmlWriter.dataElement("human_name", classItem.getValue());
			if (classItem.getPrice() != null)
				xmlWriter.dataElement("price", classItem.getPrice());
			if (classItem.getCode() != null)
				xmlWriter.dataElement("code", classItem.getCode());
			if (classItem.getPointsEarned() != null)
				xmlWriter.dataElement("points_earned", classItem.getPointsEarned().toString());
			if (classItem.getPointsRequired() != null)
				xmlWriter.dataElement("points_required", classItem.getPointsRequired().toString());
			xmlWriter.dataElement("default", String.valueOf(classItem.isDefaultItem()));
			xmlWriter.endElement("const");
		}
	}

	public int getCurrentState() {
		return state;
	}

	public AbstractAttributeDeclarationType<?> getDefaultValue() {
		return null;
	}

	public AbstractAttributeDeclarationType<?> getValue() {
		return value;
	}

	public Class getValueClass() {
		return AbstractAttributeDeclarationType.class;
	}

	/**
	 * Text can go to two places at once: while a named const is open it builds currentConstValue,
	 * and the innermost open tag also routes it to humanName or extraValues. Text after a child
	 * closes but before its parent closes reaches only currentConstValue, because currentNode is
	 * already null.
	 */
	public void handleValue(Object value) {
		if (currentConstName != null){
			if (currentConstValue == null) currentConstValue = new StringBuffer();
			currentConstValue.append(value);
		}
		if (currentNode != null){ //we are inside any node that has name
			//we are storing values in extraValues dict except for human name which we store separately
			if ("human_name".equals(currentNode)){
				if (humanName == null) humanName = new StringBuffer();
				humanName.append(value);
			}
			else{
				StringBuffer nodeBuffer = extraValues.get(currentNode);
				if (nodeBuffer == null){
					nodeBuffer = new StringBuffer();
					extraValues.put(currentNode,nodeBuffer);
				}
				nodeBuffer.append(value);
			}
		}
	}

	/**
	 * A type start resets valueMap, so a second type block on the same parser starts with no
	 * items.
	 */
	public void parserEvent(int event, String nodeName, Attributes attributes) {
		if (event == START_EVENT) {
			if ("type".equals(nodeName)) {
				name = ParserUtil.getName(attributes);
				state = WORKING_STATE;
				valueMap = null; //reset the valueMap
			}
			if ("const".equals(nodeName)){
				currentConstName = ParserUtil.getName(attributes);
				inConst = true; //we are inside const tag
			}
			currentNode = nodeName;
		}
		if (event == END_EVENT) {
			if ("type".equals(nodeName)) {
				if (valueMap != null) {
					value = AttributeDeclarationTypeFactory.getAttributeDeclarationType(name,
							valueMap);
				}
				else{
					value = AttributeDeclarationTypeFactory.getAttributeDeclarationType(name);
				}
				state = FREE_STATE;
			}
			
			// Runs before the inConst check below, which then sees false, so the const's own close
			// adds no \0 terminator.
			if ("const".equals(nodeName)){
				
				if (valueMap == null)
					valueMap = new LinkedHashMap<String, ValueItem>(); //crete value map since we have some valueItems
				// Built before the resets below, since makeValueItem reads humanName,
				// currentConstValue and extraValues.
				ValueItem item = makeValueItem();//make item
				valueMap.put(item.getValue(), item); //set it in
				//set everything to null again
				currentConstValue = null;
				currentConstName = null;
				humanName = null; 
				extraValues.clear();
				inConst = false; //we are done with current const
			}
			if (inConst){
				// Each closing child of a const appends \0 after its text, so two price_delta tags
				// holding a and b read "a\0b\0". A closing human_name also creates an empty entry
				// here, though its text went to humanName.
				if (extraValues.get(nodeName) == null){
					extraValues.put(nodeName, new StringBuffer());
				}
				extraValues.get(nodeName).append("\0"); //the data has ended for given key
			}
			currentNode = null;  //we are exiting this tag
		}
	}
	/**
	 * Chooses the label in this order: the human_name text, otherwise all text gathered under the
	 * named const, otherwise the humanized const name.
	 */
	private ValueItem makeValueItem() {
		String valueName;
		if (humanName == null) {
			if (currentConstValue != null)
				valueName = currentConstValue.toString();
			else {
				valueName = ObjectUtils.humanize(currentConstName);
			}
		}
		else valueName = humanName.toString();
		return AttributeDeclarationTypeFactory.getTypeItem(name,valueName,extraValues);
	}
}

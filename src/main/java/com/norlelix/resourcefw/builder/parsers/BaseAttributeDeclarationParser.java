package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.AbstractAttributeDeclarationType;
import com.norlelix.model.datatypes.NamedItemSet;
import com.norlelix.model.datatypes.ProductAttributeDeclaration;
import com.norlelix.util.ObjectUtils;
import com.norlelix.util.ParserUtil;

import java.util.HashMap;
import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base for declaration lists. Subclasses name the root and item nodes and build each item. Leaf
 * children of an item are stored by tag name, and the whole <type> subtree is handed to
 * AttributeTypeParser.
 */
public abstract class BaseAttributeDeclarationParser <T extends ProductAttributeDeclaration> implements ValueParser<NamedItemSet<T>>{
	private int state = FREE_STATE; //active while inside the root node
	private boolean parsingType = false; //this means that we are in <type> tag
	private AttributeTypeParser typeParser = new AttributeTypeParser(); //the parser of tab <type>
	private String name; //the name of <attribute name="x">
	private AbstractAttributeDeclarationType<?> type; //the value of <type> tag
	private Map<String,String> values = new HashMap<String, String>(); //the list of values used to create product attribute declaration <external human_name="ext human name">
	private String currentNode = null; //the current node we are in
	private StringBuffer currentValue = null; //the currentValue set in currentNode
	
	public int getCurrentState() {	  
		return state;
	}

	public void handleValue(Object value) {
		if (parsingType) //we are in subtag of type 
			typeParser.handleValue(value);
		else if (currentNode != null) {
            if (currentValue == null) currentValue = new StringBuffer();
			currentValue.append(value);
		}
	}

	protected abstract String getRootNode();
	
	protected abstract String getItemNode();
	
    protected abstract void addItem(String name,AbstractAttributeDeclarationType<?> type,Map<String, String> values);
    
	protected abstract void describeExtraFields(XmlWriter xmlWriter, T value) throws SAXException;

	public void parserEvent(int event, String nodeName, Attributes attributes) {
                if (event == START_EVENT) {
			currentNode = nodeName;
			// The root and item nodes collect no text of their own.
			if (nodeName.equals(getRootNode())) {
                                state = WORKING_STATE;
				currentNode = null;
			}
			if (getItemNode().equals(nodeName)) {
				// addItem receives this same map instance, which is cleared at the next item
				// start. Implementations must copy any entries they keep.
				values.clear(); //this node has no values yet
				name = ParserUtil.getName(attributes);
				currentNode = null;
			}
			if ("type".equals(nodeName)){
				parsingType = true; //we are using type parser
			}
		}
		// parsingType is set before delegation on start and cleared after it on end. This ensures
		// the type parser sees both the <type> start and its end.
		if (parsingType){
			currentNode = null; //current node has no value
			typeParser.parserEvent(event, nodeName, attributes);//we pass the event to another parser for parsing
		}
		if (event == END_EVENT) {
			if (nodeName.equals(getRootNode())) {
                                state = FREE_STATE;
			}
			if (getItemNode().equals(nodeName)) {
				addItem(name, type, values);
			}

			if ("type".equals(nodeName)){
				parsingType = false; //end of this parsing
				type = typeParser.getValue();
			}
			if (currentNode != null){
				values.put(currentNode, currentValue == null ? "" : currentValue.toString());//save value under the node tag name, "" for an empty one 
				currentNode = null; //reset the node
				currentValue = null; //reset the value;
			}
		}
	}


	/**
	 * Uses human_name when present, otherwise the humanized name attribute.
	 */
	protected String getHumanName(){
		//tries to generate and human name
		String result = values.get("human_name");
		if (result == null) result = ObjectUtils.humanize(name);
		return result;
	}
}

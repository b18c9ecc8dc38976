/*
 * Reads and writes order attribute declarations through the base declaration parser, keeping one
 * set of declarations per parser instance. The base class calls addItem once for each declaration
 * it parses, and each call adds an entry to the result set, which getValue returns. describeValue
 * writes the set back as a root element holding one item element per declaration. The is_initial
 * field is written by describeExtraFields and read back in addItem, so it survives a write and a
 * read.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.AbstractAttributeDeclarationType;
import com.norlelix.model.datatypes.NamedItemSet;
import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.model.datatypes.OrderAttributeDeclarationSet;
import com.norlelix.resourcefw.util.AttributeUtil;

import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class OrderAttributeDeclarationParser extends
		BaseAttributeDeclarationParser<OrderAttributeDeclaration<?>> {

	/**
	 * Collects every declaration passed to addItem; it is never cleared, so one instance gathers
	 * all declarations it is fed.
	 */
	private OrderAttributeDeclarationSet result = new OrderAttributeDeclarationSet();
	private String rootNode;

	public OrderAttributeDeclarationParser() {
		this("order_attribute_declarations");
	}

	/**
	 * The root element name is used only when writing; the no-argument constructor passes
	 * order_attribute_declarations.
	 */
	public OrderAttributeDeclarationParser(String rootNode) {
		this.rootNode = rootNode;
	}

	@Override
	protected void addItem(String name,
			AbstractAttributeDeclarationType<?> type, Map<String, String> values) {
		// equalsIgnoreCase returns false for null, so "TRUE" gives true, while "yes" or a missing
		// is_initial gives false.
		boolean isInitial = "true".equalsIgnoreCase(values.get("is_initial"));
		result.addItem(AttributeUtil.createOrderAttributeDeclaration(name,
				type, getHumanName(), isInitial));
	}

	@Override
	protected void describeExtraFields(XmlWriter xmlWriter,
			OrderAttributeDeclaration<?> item) throws SAXException {
		// String.valueOf writes "true" or "false", which addItem reads back unchanged.
		xmlWriter.dataElement("is_initial", String.valueOf(item.isInitial()));
	}

	@Override
	protected String getItemNode() {
		return "order_attribute_declaration";
	}

	@Override
	protected String getRootNode() {
		return rootNode;
	}

	@Override
	public ValueParser<NamedItemSet<OrderAttributeDeclaration<?>>> cloneParser() {
		// The clone keeps the root element name but starts with an empty result set.
		return new OrderAttributeDeclarationParser(rootNode);
	}

	@Override
	public NamedItemSet<OrderAttributeDeclaration<?>> getDefaultValue() {
		return null;
	}

	@Override
	public NamedItemSet<OrderAttributeDeclaration<?>> getValue() {
		return result;
	}

	@Override
	public Class getValueClass() {
		return OrderAttributeDeclarationSet.class;
	}

	@Override
	public void describeValue(XmlWriter xmlWriter, String nodeName,
			NamedItemSet<OrderAttributeDeclaration<?>> declarations)
			throws SAXException {

		// The nodeName argument is ignored; the root element always comes from getRootNode.
		xmlWriter.startElement(getRootNode());
		for (OrderAttributeDeclaration<?> declaration : declarations.getItems()) {
			AttributesImpl attr = new AttributesImpl();
			// The declaration name goes into a name attribute on the item element, not into a
			// child element.
			attr.addAttribute("", "name", "name", "CDATA", declaration.getName());
			xmlWriter.startElement("", getItemNode(), getItemNode(), attr);

			xmlWriter.dataElement("human_name", declaration.getHumanName());
			describeExtraFields(xmlWriter, declaration);
			new AttributeTypeParser().describeValue(xmlWriter, "type", declaration
					.getType());

			xmlWriter.endElement(getItemNode());
		}
		xmlWriter.endElement(getRootNode());

	}

}

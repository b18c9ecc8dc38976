/*
 * Reads product attribute declarations through the base declaration parser and writes them back.
 * The base class calls addItem for each parsed declaration, and each call adds an entry to one
 * result set. Parser events and text go to subParser when it is set and to the base class
 * otherwise. describeValue writes a root element with one item element per declaration, giving
 * each its human name, its extra fields (none here) and its type.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.AbstractAttributeDeclarationType;
import com.norlelix.model.datatypes.NamedItemSet;
import com.norlelix.model.datatypes.ProductAttributeDeclaration;
import com.norlelix.model.datatypes.ProductAttributeDeclarationSet;
import com.norlelix.resourcefw.util.AttributeUtil;

import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser of attribute declaration (product attributes)
 * 
 * 
 */
public class ProductAttributeDeclarationParser extends
		BaseAttributeDeclarationParser<ProductAttributeDeclaration<?>> {

	/**
	 * Grows with each addItem call and is never cleared, so getValue returns everything parsed by
	 * this instance.
	 */
	private ProductAttributeDeclarationSet result = new ProductAttributeDeclarationSet();

	/**
	 * When set, it takes every event and text chunk in place of the base parser.
	 */
	private ValueParser<?> subParser;
	private String rootNode;

	public ProductAttributeDeclarationParser() {
		this("attributes");
	}

	/**
	 * The root element name is used only when writing; the no-argument constructor passes
	 * attributes.
	 */
	public ProductAttributeDeclarationParser(String rootNode) {
		this.rootNode = rootNode;
	}

	@Override
	protected void addItem(String name,
			AbstractAttributeDeclarationType<?> type, Map<String, String> values) {
		// Only the human name and the type are used; the name and values arguments are ignored.
		result.addItem(AttributeUtil.createProductAttributeDeclaration(
				getHumanName(), type));
	}

	@Override
	protected void describeExtraFields(XmlWriter xmlWriter,
			ProductAttributeDeclaration item) {
		// Nothing to do here
	}

	@Override
	protected String getItemNode() {
		return "attribute_declaration";
	}

	@Override
	protected String getRootNode() {
		return rootNode;
	}

	@Override
	public ValueParser<NamedItemSet<ProductAttributeDeclaration<?>>> cloneParser() {
		return new ProductAttributeDeclarationParser(rootNode);
	}

	@Override
	public NamedItemSet<ProductAttributeDeclaration<?>> getDefaultValue() {
		return null;
	}

	@Override
	public NamedItemSet<ProductAttributeDeclaration<?>> getValue() {
		return result;
	}

	@Override
	public Class getValueClass() {
		return ProductAttributeDeclarationSet.class;
	}

	@Override
	public void handleValue(Object value) {
		if (subParser != null) {
			subParser.handleValue(value);
		} else {
			super.handleValue(value);
		}
	}

	@Override
	public void parserEvent(int event, String nodeName, Attributes attributes) {
		// The base parser sees no events while subParser is set.
		if (subParser != null) {
			subParser.parserEvent(event, nodeName, attributes);
		} else {
			super.parserEvent(event, nodeName, attributes);
		}
	}

	@Override
	public void describeValue(XmlWriter xmlWriter, String nodeName,
			NamedItemSet<ProductAttributeDeclaration<?>> value)
			throws SAXException {

		xmlWriter.startElement(getRootNode());
		// A product without declarations holds null, written as an empty element.
		for (ProductAttributeDeclaration<?> declaration : value == null ? new ProductAttributeDeclarationSet().getItems() : value.getItems()) {
			// Item elements carry no name attribute, unlike the order declaration parser.
			xmlWriter.startElement(getItemNode());
			xmlWriter.dataElement("human_name", declaration.getName());
			describeExtraFields(xmlWriter, declaration);
			new AttributeTypeParser().describeValue(xmlWriter, "type", declaration
					.getType());

			xmlWriter.endElement(getItemNode());
		}
		xmlWriter.endElement(getRootNode());

	}

}

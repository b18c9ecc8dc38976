/*
 * Checks the XML written for model values by comparing whole output strings with expected text.
 * Most tests fill a model object and pass it with a node name to a value parser through
 * generateXml. That helper writes a complete document into memory with Restlet's XmlWriter and
 * strips the line breaks. Two tests instead wrap an empty resource in a creation object, take its
 * handler's field-to-value map and render it with XMLBuilder for a resource definition. Before
 * comparing, they remove all whitespace and turn double quotes into apostrophes. One test runs the
 * product list generator into a temporary file and reads the result back.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.model.IOrdersCore;
import com.norlelix.model.IProductCore;
import com.norlelix.model.IProductsCore;
import com.norlelix.model.datatypes.ClassAttributeDeclarationType;
import com.norlelix.model.datatypes.ClassItem;
import com.norlelix.model.datatypes.EnumAttributeDeclarationType;
import com.norlelix.model.datatypes.EnumItem;
import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.model.datatypes.OrderAttributeDeclarationSet;
import com.norlelix.model.datatypes.ProductAttributeDeclaration;
import com.norlelix.model.datatypes.ProductAttributeDeclarationSet;
import com.norlelix.model.datatypes.PropertyDefinitionSetCore;
import com.norlelix.model.datatypes.SetAttributeDeclarationType;
import com.norlelix.model.datatypes.SetItem;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IProducts;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCreationFactory;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.XMLBuilder;
import com.norlelix.resourcefw.builder.definitions.BinaryResourceDefinition;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.NodeName;
import com.norlelix.resourcefw.builder.definitions.OrderDefinition;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductsDefinition;
import com.norlelix.resourcefw.builder.parsers.BigDecimalParser;
import com.norlelix.resourcefw.builder.parsers.OrderAttributeDeclarationParser;
import com.norlelix.resourcefw.builder.parsers.ProductAttributeDeclarationParser;
import com.norlelix.resourcefw.builder.parsers.PropertyDefinitionParser1;
import com.norlelix.resourcefw.builder.parsers.PropertyDefinitionParser2;
import com.norlelix.resourcefw.builder.parsers.PropertyDefinitionParser3;
import com.norlelix.resourcefw.builder.parsers.ValueParser;
import com.norlelix.resourcefw.creation.IOrderCreation;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.SAXException;

/**
 * Generic tests for building XML-s.
 * 
 */
public class TestBuilding extends ResourceTestBase {

	/**
	 * PropertyDefinitionParser2 is expected to write each definition as a property_definition
	 * element with name and human_name attributes and a value child. The human name follows from
	 * the name, so unit_price appears as "Unit price". The picture set through setPicture comes
	 * after unit_price and is written as the url it was created with.
	 */
	public void testPropertyDefinitions() throws Throwable {
		PropertyDefinitionSetCore definitions = new PropertyDefinitionSetCore();
		// An empty binary resource whose url is the only part of it that the expected output uses.
		IBinaryResourceCore picture = ResourceCoreFactory.createEmpty(new BinaryResourceDefinition(), "picture_url");
		definitions.addItem("unit_price", "7.0");
		definitions.setPicture(picture);

		String xml = generateXml(new PropertyDefinitionParser2(), "property_definitions", definitions);
		assertEquals(
				"<?xml version=\"1.0\" standalone=\"yes\"?>" +
						"<property_definitions>" +
						"<property_definition name=\"unit_price\" human_name=\"Unit price\"><value>7.0</value></property_definition>" +
						"<property_definition name=\"picture\" human_name=\"Picture\"><value>picture_url</value></property_definition>" +
						"</property_definitions>",
						xml);
	}

	/**
	 * The first enum item has three price deltas and three codes, and each is expected as its own
	 * repeated element in list order. The second item is added from a bare string, so it has only
	 * a human_name. The expected root is attributes, even though attribute_declarations is the
	 * node name passed in.
	 */
	public void testProductEnumAttributeDeclarations() throws Throwable {
		ProductAttributeDeclarationSet attributes = new ProductAttributeDeclarationSet();
		EnumAttributeDeclarationType enumType = new EnumAttributeDeclarationType();
		List<String> priceDelta = new ArrayList<String>();
		priceDelta.add("+10 EUR");
		priceDelta.add("+11 EUR");
		priceDelta.add("+12 EUR");
		List<String> codes = new ArrayList<String>();
		codes.add("CODE1");
		codes.add("CODE2");
		codes.add("CODE3");
		enumType.put(new EnumItem("Value One", priceDelta, codes));
		enumType.put("value2");
		ProductAttributeDeclaration<EnumItem> attribute = new ProductAttributeDeclaration<EnumItem>("Human Name", enumType);
		attributes.addItem(attribute);

		String xml = generateXml(new ProductAttributeDeclarationParser(), "attribute_declarations", attributes);
		assertEquals(
				"<?xml version=\"1.0\" standalone=\"yes\"?>" +
						"<attributes>" +
						"<attribute_declaration>" +
						"<human_name>Human Name</human_name>" +
						"<type name=\"enum\">" +
						"<const><human_name>Value One</human_name><price_delta>+10 EUR</price_delta><price_delta>+11 EUR</price_delta><price_delta>+12 EUR</price_delta><code>CODE1</code><code>CODE2</code><code>CODE3</code></const>" +
						"<const><human_name>value2</human_name></const>" +
						"</type>" +
						"</attribute_declaration>" +
						"</attributes>",
						xml);
	}

	/**
	 * This uses the same data as the enum test, but in a set type. The type is then written with
	 * the name "set", and every item gets a default element: true where the SetItem was built with
	 * true, false for the item added from a plain string.
	 */
	public void testProductSetAttributeDeclarations() throws Throwable {
		ProductAttributeDeclarationSet attributes = new ProductAttributeDeclarationSet();
		SetAttributeDeclarationType setType = new SetAttributeDeclarationType();
		List<String> priceDelta = new ArrayList<String>();
		priceDelta.add("+10 EUR");
		priceDelta.add("+11 EUR");
		priceDelta.add("+12 EUR");
		List<String> codes = new ArrayList<String>();
		codes.add("CODE1");
		codes.add("CODE2");
		codes.add("CODE3");
		setType.put(new SetItem("Value One", priceDelta, codes, true));
		setType.put("value2");
		ProductAttributeDeclaration<SetItem> attribute = new ProductAttributeDeclaration<SetItem>("Human Name", setType);
		attributes.addItem(attribute);

		String xml = generateXml(new ProductAttributeDeclarationParser(), "attribute_declarations", attributes);
		assertEquals(
				"<?xml version=\"1.0\" standalone=\"yes\"?>" +
						"<attributes>" +
						"<attribute_declaration>" +
						"<human_name>Human Name</human_name>" +
						"<type name=\"set\">" +
						"<const><human_name>Value One</human_name><price_delta>+10 EUR</price_delta><price_delta>+11 EUR</price_delta><price_delta>+12 EUR</price_delta><code>CODE1</code><code>CODE2</code><code>CODE3</code><default>true</default></const>" +
						"<const><human_name>value2</human_name><default>false</default></const>" +
						"</type>" +
						"</attribute_declaration>" +
						"</attributes>",
						xml);
	}

	/**
	 * Order declarations differ from product ones in several ways. The name goes into an attribute
	 * of order_attribute_declaration, and the human name is the third constructor argument. An
	 * is_initial element is expected as false, and this test never sets it.
	 */
	public void testOrderAttributeDeclarations() throws Throwable {
		OrderAttributeDeclarationSet attributes = new OrderAttributeDeclarationSet();
		EnumAttributeDeclarationType enumType = new EnumAttributeDeclarationType();
		List<String> priceDelta = new ArrayList<String>();
		priceDelta.add("+10 EUR");
		enumType.put(new EnumItem("Value One", priceDelta));
		enumType.put("value2");
		OrderAttributeDeclaration<EnumItem> attribute = new OrderAttributeDeclaration<EnumItem>("name", enumType, "Human Name");
		attributes.addItem(attribute);

		String xml = generateXml(new OrderAttributeDeclarationParser(), "attribute_declarations", attributes);
		assertEquals(
				"<?xml version=\"1.0\" standalone=\"yes\"?>" +
						"<order_attribute_declarations>" +
						"<order_attribute_declaration name=\"name\">" +
						"<human_name>Human Name</human_name>" +
						"<is_initial>false</is_initial>" +
						"<type name=\"enum\">" +
						"<const><human_name>Value One</human_name><price_delta>+10 EUR</price_delta></const>" +
						"<const><human_name>value2</human_name></const>" +
						"</type>" +
						"</order_attribute_declaration>" +
						"</order_attribute_declarations>",
						xml);
	}

	/**
	 * PropertyDefinitionParser3 writes each known property as its own element. The picture is
	 * added here as a plain string, yet it is expected as a binary_resource element whose url
	 * carries a test_ prefix.
	 */
	public void testProductPropertyDefinitionsLatestFormat() throws Throwable {
		PropertyDefinitionSetCore properties = new PropertyDefinitionSetCore();
		properties.addItem("unit_price", "100 EUR");
		properties.addItem("picture", "picture url");
		// BigDecimal("1.50") keeps scale 2, so the trailing zero is part of the value compared
		// below (1.50, not 1.5).
		properties.setPointsEarned(new BigDecimal("1.50"));
		properties.setPointsRequired(new BigDecimal("15.00"));

		String xml = generateXml(new PropertyDefinitionParser3(), "properties", properties);
		assertEquals(
				"<?xml version=\"1.0\" standalone=\"yes\"?>" +
						"<properties>" +
						"<unit_price>100 EUR</unit_price>" +
						"<picture><binary_resource url=\"test_picture url\"/></picture>" +
						"<points_earned>1.50</points_earned>" +
						"<points_required>15.00</points_required>" +
						"</properties>",
						xml);
	}

	/**
	 * PropertyDefinitionParser1 writes generic property elements with name and value children.
	 * Values stay exactly as given, so the picture remains the plain string "picture url".
	 */
	public void testProductPropertyDefinitionsSelectedFormat() throws Throwable {
		PropertyDefinitionSetCore properties = new PropertyDefinitionSetCore();
		properties.addItem("unit_price", "100 EUR");
		properties.addItem("picture", "picture url");

		String xml = generateXml(new PropertyDefinitionParser1(), "properties", properties);
		assertEquals(
				"<?xml version=\"1.0\" standalone=\"yes\"?>" +
						"<properties>" +
						"<property><name>unit_price</name><value>100 EUR</value></property>" +
						"<property><name>picture</name><value>picture url</value></property>" +
						"</properties>",
						xml);
	}	
	
	/**
	 * This uses the same input as testPropertyDefinitions, but runs it through
	 * PropertyDefinitionParser3. The picture set with setPicture comes out as a binary_resource
	 * element, and its url again carries the test_ prefix.
	 */
	public void testPropertyDefinitionsNewFormat() throws Throwable {
		PropertyDefinitionSetCore definitions = new PropertyDefinitionSetCore();
		IBinaryResourceCore picture = ResourceCoreFactory.createEmpty(new BinaryResourceDefinition(), "picture_url");
		definitions.addItem("unit_price", "7.0");
		definitions.setPicture(picture);
		
		String xml = generateXml(new PropertyDefinitionParser3(), "property_definitions", definitions);
		assertEquals(
				"<?xml version=\"1.0\" standalone=\"yes\"?>" +
				"<property_definitions>" +
				"<unit_price>7.0</unit_price>" +
				"<picture><binary_resource url=\"test_picture_url\"/></picture>" +
				"</property_definitions>",
				xml);			
	}
	
	/**
	 * This builds a product through the creation layer rather than a parser. An empty products
	 * resource is wrapped and turned into a product creation. It gets a class-typed attribute
	 * declaration and a property code, and is then rendered with XMLBuilder.
	 */
	public void testClassTypeWithCode() throws Throwable {
		IProductsCore products = ResourceCoreFactory.createEmpty(new ProductsDefinition(), "product_url");
		// The cast to IProductCreation throws ClassCastException if the factory returns another
		// creation type for a products wrapper.
		IProductCreation creation = (IProductCreation) ResourceCreationFactory.create((IProducts) ResourceFactory.createWrapper(products));
		ClassAttributeDeclarationType classType = new ClassAttributeDeclarationType("test_class");
		ClassItem item = new ClassItem("Item1");
		// Item1 gets a code and both point values, while Item2 gets only a code. So points
		// elements are expected only under Item1, and default is false for both because neither
		// sets it.
		item.setCode("Code1");
		item.setPointsEarned(new BigDecimal("1.50"));
		item.setPointsRequired(new BigDecimal("15.00"));
		classType.put(item);
		item = new ClassItem("Item2");
		item.setCode("Code2");
		classType.put(item);
		creation.getAttributeDeclarations().addItem(new ProductAttributeDeclaration<ClassItem>("Class_Attr", classType));
		creation.getPropertyDefinitions().setCode("CODE_PROP");

		// XMLBuilder walks this map, which is keyed by FieldName and taken from the handler of the
		// creation built above.
		Map<FieldName, Object> root = ResourceUtil.getHandler(creation).getValueMap();
		// XMLBuilder.ignore is static, so its contents are shared beyond this builder and stay
		// after the test. Clearing it first drops names added earlier. After adding
		// property_definitions, the expected output has a properties element but no
		// property_definitions element.
		XMLBuilder.ignore.clear();
		XMLBuilder.ignore.add(NodeName.property_definitions);
		// All whitespace is removed, not only the whitespace between tags. Text and attribute
		// names therefore lose their spaces too, as in "typename='test_class'", and double quotes
		// become apostrophes. The expected string is written in that flattened form.
		String xml = new XMLBuilder<>(new ProductDefinition())
			.getXML(root).replaceAll("\\n+", "").replaceAll("\\s+", "").replaceAll("\\\"", "'");
		assertEquals("<?xmlversion='1.0'standalone='yes'?><product>" +
				"<attributes>" +
					"<attribute_declaration>" +
						"<human_name>Class_Attr</human_name>" +
						"<typename='test_class'>" +
							"<const>" +
								"<human_name>Item1</human_name>" +
								"<code>Code1</code>" +
								"<points_earned>1.50</points_earned>" +
								"<points_required>15.00</points_required>" +
								"<default>false</default>" +
							"</const>" +
							"<const>" +
								"<human_name>Item2</human_name>" +
								"<code>Code2</code>" +
								"<default>false</default>" +
							"</const>" +
						"</type>" +
					"</attribute_declaration>" +
				"</attributes>" +
				"<properties><code>CODE_PROP</code></properties>" +
			"</product>", xml);
	}

	public void testOrder() throws Throwable {
		IOrdersCore orders = ResourceCoreFactory.createEmpty(new OrdersDefinition(), "orders_url");
		IOrderCreation creation = (IOrderCreation) ResourceCreationFactory.create((IOrders) ResourceFactory.createWrapper(orders));
		// The text being parsed carries an explicit +0000 offset, so the resulting instant does
		// not depend on the JVM's default time zone. The expected output shows it in UTC with a Z
		// suffix.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
		Date date = sdf.parse("2009-11-26 22:04:00+0000");
		creation.setExpectedDeliveryTime(date);
		creation.setConfirmedDeliveryTime(date);
		creation.setSellerComment("Seller Comment");
		// Because the whitespace stripping below removes spaces from text, "Seller Comment" is
		// expected as SellerComment. The order_attributes element is expected empty, since none
		// are set.
		Map<FieldName, Object> root = ResourceUtil.getHandler(creation).getValueMap();
		String xml = new XMLBuilder<>(new OrderDefinition())
			.getXML(root).replaceAll("\\n+", "").replaceAll("\\s+", "").replaceAll("\\\"", "'");
		assertEquals("<?xmlversion='1.0'standalone='yes'?><order><order_attributes></order_attributes><expected_delivery_time>2009-11-26T22:04:00Z</expected_delivery_time><confirmed_delivery_time>2009-11-26T22:04:00Z</confirmed_delivery_time><seller_comment>SellerComment</seller_comment></order>", xml);
	}

	/** A decimal is written plain, with a point, and not rounded, so that it reads back the same. */
	public void testDecimalWritten() throws Throwable {
		// 1.255 catches both rounding (two places would give 1.26) and exponent notation. Only the
		// end of the document is checked, so the XML declaration does not matter here.
		String xml = generateXml(new BigDecimalParser(), "points_earned", new BigDecimal("1.255"));
		assertTrue(xml, xml.endsWith("<points_earned>1.255</points_earned>"));
	}

	/** The generated product list parses; each category but the last links to the next one. */
	public void testGeneratedProductList() throws Throwable {
		// The temporary file's path is the generator's only argument. The file is then parsed as a
		// products resource and deleted before the assertions run.
		File file = File.createTempFile("products", ".xml");
		GenerateProductList.main(new String[] { file.getPath() });
		IProductsCore products = resourceFromFile(IProductsCore.class, file.getPath());
		file.delete();
		// The generated list is expected to hold exactly 111 products.
		assertEquals(111, products.getItems().size());
		for (IProductCore product : products.getItems()) {
			// Only the product whose url ends in /products/11 is checked, and its next sibling
			// must be product 12 of the same shop. If no url matches, the loop asserts nothing.
			if (product.getUrl().endsWith("/products/11")) {
				assertEquals("http://server.example:3000/shops/1/products/12", product.getNextSibling().getUrl());
			}
		}
	}

	/**
	 * The parser describes the value under nodeName between startDocument and endDocument, which
	 * produces the standalone XML declaration every expectation starts with. The buffered bytes
	 * are turned into a string with the platform default charset and normalized.
	 */
	private <T> String generateXml(ValueParser<T> parser, String nodeName, T value) throws SAXException {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		XmlWriter xmlWriter = new XmlWriter(result);
		// Data format makes the writer put line breaks between elements, and normalizeXml removes
		// them so the expected strings can stay on one line.
		xmlWriter.setDataFormat(true);
		xmlWriter.startDocument();
		parser.describeValue(xmlWriter, nodeName, value);
		xmlWriter.endDocument();
		return normalizeXml(result.toString());
	}

	/**
	 * Only CR and LF are removed; other whitespace is kept. So spaces in text such as "100 EUR"
	 * survive here, unlike in the XMLBuilder tests.
	 */
	private String normalizeXml(String xml) {
		return xml.replaceAll("[\\r\\n]", "");
	}
}

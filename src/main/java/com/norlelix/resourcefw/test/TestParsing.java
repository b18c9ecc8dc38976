/*
 * Builds a JUnit suite from data rather than from test methods. suite() parses expected.xml with
 * ResourcePatternHandler into ParseTest entries and wraps each one in its own TestParsing
 * instance. Each instance loads its XML file and builds the matching ResourceDefinition by
 * class-name convention. SaxBuilder turns the XML into a field map, and ResourceCoreFactory turns
 * that map into an IResourceCore. The resource is then compared recursively with the expected
 * ResourcePattern, covering plain fields, sub-resources and collections. Values are read
 * reflectively through get/is accessors and checked against type-specific string forms.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IResourceCore;
import com.norlelix.model.datatypes.NamedItem;
import com.norlelix.model.datatypes.NamedItemSet;
import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.model.datatypes.ProductAttributeDeclaration;
import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.model.datatypes.WorkflowAction;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.SaxBuilder;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.util.Address;
import com.norlelix.util.JUnitUtil;
import com.norlelix.util.ModelParameters;
import com.norlelix.util.PhoneNumber;
import com.noelios.restlet.util.Base64;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TestParsing extends TestCase {

	private static final String TEST_DIR = "testfiles/parser/";
	private static final String TEST_DEFINITION_FILE = TEST_DIR + "expected.xml";
	/**
	 * Expected dates must use this pattern with an RFC 822 zone, for example "2008-01-31
	 * 12:00:00+0100".
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");

	/**
	 * The single case this instance runs; its description also serves as the test name.
	 */
	private ParseTest testData;

	/**
	 * Sets testRun before any case is loaded or built. Checked parse and IO errors are rethrown
	 * unchecked, so a broken expected.xml makes suite construction itself fail.
	 */
	public static TestSuite suite() {
		try {
			ModelParameters.testRun = true;

			TestSuite suite = new TestSuite();
			List<ParseTest> tests = loadTests();
			for (ParseTest test : tests) {
				suite.addTest(createTest(test));
			}
			return suite;
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	private static List<ParseTest> loadTests() throws SAXException, IOException,
			ParserConfigurationException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// no external entities are resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		ResourcePatternHandler handler = new ResourcePatternHandler();
		// The file is decoded explicitly as UTF-8, so the result does not depend on the platform
		// default charset.
		Reader reader = new InputStreamReader(new FileInputStream(TEST_DEFINITION_FILE), "UTF-8");
		parser.parse(new InputSource(reader), handler);
		return handler.getTests();
	}

	private static Test createTest(ParseTest testData) {
		return new TestParsing(testData);
	}

	/**
	 * No name is passed to TestCase here; getName and runTest are overridden to make up for that.
	 */
	public TestParsing(ParseTest testData) {
		this.testData = testData;
	}

	/**
	 * Overridden because TestCase's default runTest looks up a method named after getName(), and
	 * that name is a free-text description here.
	 */
	@Override
	protected void runTest() throws Throwable {
		doTest(testData);
	}

	@Override
	public String getName() {
		return testData.description;
	}

	@SuppressWarnings("unchecked")
	private void doTest(ParseTest test) throws Exception {
		String xml = loadXml(TEST_DIR + test.xmlFileName);
		ResourceDefinition definition = createDefinition(test.resourceType);
		SaxBuilder builder = new SaxBuilder(definition);
		Map<FieldName, Object> valueMap = builder.run(xml);
		IResourceCore resource = ResourceCoreFactory.create(definition, valueMap);
		compareRepresentation(test.rootResource, resource);
	}

	/**
	 * Only names listed in the pattern are checked, so other getters on the resource are ignored.
	 * Sub-resources and collection items recurse back into this method.
	 */
	private void compareRepresentation(ResourcePattern expected, IResourceCore resource) throws Exception {
		for (String fieldName : expected.getFieldNames()) {
			compareValue(fieldName, expected.getFieldValue(fieldName), resource);
		}
		for (String subName : expected.getSubResourceNames()) {
			compareSubResource(subName, expected.getSubResource(subName), resource);
		}
		for (String collectionName : expected.getCollectionNames()) {
			compareCollection(collectionName, expected.getCollection(collectionName), resource);
		}
	}

	@SuppressWarnings("unchecked")
	private void compareValue(String fieldName, String fieldValue, IResourceCore resource) throws Exception {
		Object returned = callMethod(fieldName, resource);

		if (returned instanceof NamedItemSet) {
			assertPropertyDefinitionSetEquals(fieldValue, (NamedItemSet) returned);
		} else if (returned instanceof Address) {
			assertAddressEquals(fieldValue, (Address) returned);
		} else if (returned instanceof Date) {
			assertDateEquals(fieldValue, (Date) returned);
		} else if (returned instanceof PhoneNumber) {
			assertPhoneNumberEquals(fieldValue, (PhoneNumber) returned);
		} else if (returned instanceof byte[]) {
			assertBinaryDataEquals(fieldValue, (byte[]) returned);
		} else if (returned == null) {
			assertNull(fieldName, fieldValue);
		} else {
			assertEquals(fieldName, returned.toString(), fieldValue);
		}
	}

	private void compareSubResource(String subName, ResourcePattern subPattern, IResourceCore resource)
				throws Exception {
		// The getter's result is cast to IResourceCore, so the named accessor must return a
		// resource.
		IResourceCore actual = (IResourceCore) callMethod(subName, resource);
		compareRepresentation(subPattern, actual);
	}

	@SuppressWarnings("unchecked")
	private void compareCollection(String collectionName, Collection<ResourcePattern> expected,
				IResourceCore resource) throws Exception {
		// Sizes are compared first. Each expected item is then matched by its Url field, so the
		// order of the actual collection does not matter.
		Collection<IResourceCore> actual = (Collection<IResourceCore>) callMethod(collectionName, resource);
		assertEquals(collectionName + " on " + resource, expected.size(), actual.size());
		for (ResourcePattern expectedItem : expected) {
			IResourceCore actualItem = findResource(expectedItem, actual);
			assertNotNull("Item isn't found in a collection " + collectionName, actualItem);
			compareRepresentation(expectedItem, actualItem);
		}
	}

	/**
	 * Returns the first actual item whose URL equals the pattern's Url field, or null when none
	 * matches, which makes the caller's assertNotNull fail.
	 */
	private IResourceCore findResource(ResourcePattern expected, Collection<IResourceCore> actual) {
		String url = expected.getFieldValue("Url");
		for (IResourceCore actualItem : actual) {
			if (actualItem.getUrl().equals(url)) {
				return actualItem;
			}
		}
		return null;
	}

	/**
	 * Tries the public method get<Name> first and then is<Name>; for example "Category" resolves
	 * to getCategory and, failing that, to isCategory. fail throws, so the final return null only
	 * satisfies the compiler.
	 */
	private Object callMethod(String methodNameBase, IResourceCore resource)
			throws Exception {
		String methodName = "get" + methodNameBase;
		Method method;
		try {
			method = resource.getClass().getMethod(methodName); 
		} catch (NoSuchMethodException e) {
			methodName = "is" + methodNameBase;
			try {
				method = resource.getClass().getMethod(methodName); 
			} catch (NoSuchMethodException e1) {
				fail("Neither get" + methodNameBase + " nor is" + methodNameBase
						+ " method was found in " + resource.getUrl());
				return null;
			}
		}
		return method.invoke(resource);
	}

	private ResourceDefinition createDefinition(String type) throws Exception {
		// For example, the type "Product" loads
		// com.norlelix.resourcefw.builder.definitions.ProductDefinition through its public
		// no-argument constructor.
		String className = "com.norlelix.resourcefw.builder.definitions." + type + "Definition";
		return (ResourceDefinition) Class.forName(className).newInstance();
	}

	/**
	 * Reads the file line by line and appends "\n" after every line, so line endings come out as
	 * "\n" and the text always ends with a newline.
	 */
	private String loadXml(String fileName) throws IOException {
		StringBuffer result = new StringBuffer();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(fileName), Charset.forName("UTF-8")));
		while (reader.ready()) {
			result.append(reader.readLine());
			result.append("\n");
		}
		return result.toString();
	}


	////////////////////////////////////////////////////////////
	// Compare methods
	////////////////////////////////////////////////////////////

	private void assertPropertyDefinitionSetEquals(String expected, NamedItemSet<NamedItem> actual) {
		// The expected text lists items separated by ";", each written as "name:value". The value
		// depends on the item's class: a PropertyDefinition uses "human///value", a
		// ProductAttributeDeclaration uses the type name, an OrderAttributeDeclaration uses
		// "human///type", and a WorkflowAction uses "type///k=>v|k=>v". A null expected value
		// means the set must be empty.
		if (expected != null) {
			String[] items = expected.split(";");
			assertEquals("Collection size of " + expected, items.length, actual.getItems().size());
			for (String item : items) {
				String[] subItems = splitOnFirst(item, ":");
				NamedItem actualItem = actual.getItem(subItems[0]);
				// Prints every actual name together with the unmatched entry before assertNotNull
				// fails, to help diagnose the mismatch.
				if (actualItem == null) {
					for (NamedItem a : actual.getItems()) {
						System.out.println(a.getName());
					}
					System.out.println(item);
					System.out.println(" !" + subItems[0]);
				}
				assertNotNull(subItems[0] + " not found", actualItem);

				if (actualItem instanceof PropertyDefinition) {
					String[] values = subItems[1].split("///");
					assertEquals(values[0], ((PropertyDefinition)actualItem).getHumanName());
					assertEquals(values[1], ((PropertyDefinition)actualItem).getValue());
				}  

				// Exact class equality is used here rather than instanceof, so subclasses of the
				// two declaration types skip these checks.
				if (actualItem.getClass() == ProductAttributeDeclaration.class) {
					ProductAttributeDeclaration declaration = (ProductAttributeDeclaration)actualItem;
					JUnitUtil.assertEqualsOrBothEmpty(subItems[1], declaration.getType().getName());
				}

				if (actualItem.getClass() == OrderAttributeDeclaration.class) {
					String[] values = subItems[1].split("///");
					OrderAttributeDeclaration declaration = (OrderAttributeDeclaration)actualItem;
					if (declaration.getHumanName() == null)
						System.out.println(declaration.getName());
					JUnitUtil.assertEqualsOrBothEmpty(values[0], declaration.getHumanName());
					JUnitUtil.assertEqualsOrBothEmpty(values[1], declaration.getType().getName());
				}

				if (actualItem instanceof WorkflowAction) {
					String[] values = subItems[1].split("///");
					WorkflowAction action = (WorkflowAction)actualItem;
					assertEquals(values[0], action.getTypeString());
					Map<String, String> params = stringToMap(values[1]);
					// Only the number of parameters is compared; their names and values are not.
					assertEquals(params.size(), action.getParameterNames().size());
				}
			}
		} else {
			assertEquals(0, actual.getItems().size());
		}
	}

	/**
	 * Splits on every separator and rejoins everything after the first, so "a:b:c" gives ["a",
	 * "b:c"]. Without a separator the second part is "". Because String.split drops trailing empty
	 * strings, "a:b:" gives ["a", "b"].
	 */
	private String[] splitOnFirst(String value, String separator) {
		String[] allParts = value.split(separator);
		String[] result = new String[2];
		result[0] = allParts[0];
		StringBuffer part2 = new StringBuffer();
		String conjunction = "";
		for (int i = 1; i < allParts.length; i++) {
			part2.append(conjunction);
			part2.append(allParts[i]);
			conjunction = separator;
		}
		result[1] = part2.toString();
		return result;
	}
	
	/**
	 * The "|" is escaped because split takes a regex; "to=>x|cc=>y" gives {to=x, cc=y}. A repeated
	 * key keeps its last value, and a pair without "=>" throws ArrayIndexOutOfBoundsException.
	 */
	private Map<String, String> stringToMap(String source) {
		Map<String, String> result = new HashMap<String, String>();
		for (String pair : source.split("\\|")) {
			String[] items = pair.split("=>");
			result.put(items[0], items[1]);
		}
		return result;
	}
	
	/**
	 * Expected form is "address city country postalCode" joined by single spaces; a null part
	 * appears as "null".
	 */
	private void assertAddressEquals(String expected, Address actual) {
		assertEquals(expected,
				actual.getAddress() + " " +
				actual.getCity() + " " +
				actual.getCountry() + " " +
				actual.getPostalCode());
	}

	/**
	 * Compares epoch milliseconds, so the same instant written in another zone still passes. On a
	 * mismatch both values are printed in sdf form first.
	 */
	private void assertDateEquals(String expected, Date actual) throws ParseException {
		Date expectedDate = sdf.parse(expected);
		if (expectedDate.getTime() != actual.getTime())
			System.out.println(sdf.format(expectedDate) + " vs " + sdf.format(actual));
		assertEquals(expected + ":", expectedDate.getTime(), actual.getTime());
	}

	private void assertPhoneNumberEquals(String expected, PhoneNumber actual) {
		assertEquals(expected, actual.getPhoneNumber());
	}

	/**
	 * Binary values are compared as the Base64 text of the actual bytes.
	 */
	private void assertBinaryDataEquals(String expected, byte[] actual) {
		String actualString = Base64.encodeBytes(actual);
		assertEquals(expected, actualString);
	}
}

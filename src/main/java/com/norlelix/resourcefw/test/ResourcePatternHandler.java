/*
 * Turns a test-definition XML document, read by SAX, into ParseTest objects, each with a tree of
 * ResourcePattern objects. A Test element starts a new ParseTest, and nested Resource elements
 * build the tree by pushing the enclosing resource and its collection flag on stacks and popping
 * them at the end tag. Field, Description and ResourceType elements gather character data into one
 * shared buffer, which the end tag stores. A Collection element attaches a fresh list to the
 * current resource, and the Resource elements inside it are added to that list. Finished tests
 * build up in a list that getTests returns after parsing.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.util.ParserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResourcePatternHandler extends DefaultHandler
{
	private List<ParseTest> tests = new ArrayList<ParseTest>();
	private ParseTest currentTest;
	private String currentFieldName;
	private StringBuffer currentFieldValue;
	/**
	 * The enclosing resource of each open Resource element; the entry saved for a root resource is
	 * null, so popping it leaves the next test starting with no current resource.
	 */
	private Stack<ResourcePattern> resourcePatterns = new Stack<ResourcePattern>();
	/**
	 * The inCollection value saved for each open Resource element and restored at its end tag.
	 */
	private Stack<Boolean> inCollections = new Stack<Boolean>();
	/**
	 * The enclosing collection list saved for each open Collection element.
	 */
	private Stack<List<ResourcePattern>> collections = new Stack<List<ResourcePattern>>();
	private ResourcePattern currentResource;
	/**
	 * The list that Resource elements are added to while inCollection is true.
	 */
	private List<ResourcePattern> currentCollection = new ArrayList<ResourcePattern>();
	private boolean inCollection = false;

	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if("Test".equals(qName))
		{
			currentTest = new ParseTest();
			currentTest.xmlFileName = ParserUtil.getAttributeValue(attributes, "file");
			// Drops any enclosing resources left over from an earlier test.
			resourcePatterns.clear();
		}
		if("Resource".equals(qName))
		{
			String name = ParserUtil.getAttributeValue(attributes, "name");
			ResourcePattern newResource = new ResourcePattern();

			// With no enclosing resource this is the test's root, which needs an open Test
			// element, because otherwise currentTest is null. The name attribute is used only for
			// sub-resources.
			if (currentResource == null)
			{
				currentTest.rootResource = newResource;
			}
			else if (inCollection)
				currentCollection.add(newResource);
			else
				currentResource.addSubResource(name, newResource);

			// Save the enclosing state, then reset the flag, so that Resource elements nested
			// directly in this one become sub-resources unless they sit in a Collection of their
			// own.
			resourcePatterns.push(currentResource);
			inCollections.push(inCollection);
			inCollection = false;
			currentResource = newResource;
		}
		if("Field".equals(qName))
		{
			currentFieldName = ParserUtil.getAttributeValue(attributes, "name");
			currentFieldValue = new StringBuffer();
		}
		if("Description".equals(qName))
			currentFieldValue = new StringBuffer();
		if("ResourceType".equals(qName))
			currentFieldValue = new StringBuffer();
		if("Collection".equals(qName))
		{
			// The new list is registered with the current resource at once and filled in place, so
			// a Collection must appear inside a Resource.
			collections.push(currentCollection);
			currentCollection = new ArrayList<ResourcePattern>();
			String name = ParserUtil.getAttributeValue(attributes, "name");
			currentResource.addCollection(name, currentCollection);
			inCollection = true;
		}
	}
	

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Text is kept only while a Field, Description or ResourceType is open; SAX may split one
		// element's text over several calls, so the pieces are appended.
		if(currentFieldValue != null)
			currentFieldValue.append(new String(ch, start, length)); 	
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if("Test".equals(qName))
		{
			tests.add(currentTest);
			currentTest = null;
		}
		if("Resource".equals(qName))
		{
			currentResource = resourcePatterns.pop(); 
			inCollection = inCollections.pop();
		}
		if("Field".equals(qName))
		{
			// The text is stored as received, including any surrounding whitespace.
			currentResource.addOrdinaryField(currentFieldName, currentFieldValue.toString());
			currentFieldName = null;
			currentFieldValue = null;
		}
		if("Description".equals(qName))
		{
			currentTest.description = currentFieldValue.toString();
			currentFieldValue = null;
		}
		if("ResourceType".equals(qName))
		{
			currentTest.resourceType = currentFieldValue.toString();
			currentFieldValue = null;
		}
		if("Collection".equals(qName))
		{
			// Within one Resource the flag is false outside a Collection, because each Resource
			// start resets it, so false is the right value to return to.
			inCollection = false;
			currentCollection = collections.pop();
		}
	}

	/**
	 * Returns the live list; it is complete only after the parse has finished.
	 */
	public List<ParseTest> getTests()
	{
		return tests;
	}
}

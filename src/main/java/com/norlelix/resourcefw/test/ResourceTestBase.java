/*
 * Sets shared model parameters, logging and XML-builder settings before each JUnit test, and
 * offers helpers that build a resource core from an XML file and wrap a core in its resource
 * interface.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceDefinitionFactory;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.SaxBuilder;
import com.norlelix.resourcefw.builder.XMLBuilder;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.NodeName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.log.ResourceAppender;
import com.norlelix.util.FileSystem;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;

import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import junit.framework.TestCase;

import org.apache.log4j.Appender;
import org.xml.sax.SAXException;

public class ResourceTestBase extends TestCase
{
	protected static final String BASE_PATH = "testfiles/";
	protected static final String MISC_TEST_PATH = BASE_PATH + "misc/";
	
	@Override
	protected void setUp() throws Exception
	{
		// These are static settings shared by every test in the JVM, so each setUp sets them
		// again.
		ModelParameters.consoleLog = true; 
		ModelParameters.testRun = true;
		ModelParameters.lauchShadowRunner = false;
		ModelParameters.sendLogsToServer = false;
		ModelParameters.saveTransactions = false;
		// Logging starts under the name "tests" with no extra appenders.
		LogUtil.initialize("tests", new Appender[0]);
		ResourceAppender.setActive(true);
		
		// Changes XMLBuilder's shared ignore collection so that attribute_declarations nodes are
		// processed and attributes nodes are skipped; the change remains in force for later code
		// in the same JVM.
		XMLBuilder.ignore.remove(NodeName.attribute_declarations);
		XMLBuilder.ignore.add(NodeName.attributes);
	}

	
	/**
	 * Reads the whole file into a string, lets SaxBuilder turn it into a field map according to
	 * the class's definition, and builds the core from the definition and those fields. Parse
	 * failures reach the caller as SAXException.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends IResourceCore> T resourceFromFile(Class<T> resourceClass, String fileName) throws ParserConfigurationException, SAXException, IOException
	{
		ResourceDefinition<T> def = ResourceDefinitionFactory.getDefinition(resourceClass);
		String example = FileSystem.fileToString(fileName);
		
		SaxBuilder<T> saxBuilder = new SaxBuilder<T>(def);
		Map<FieldName, Object> fields = saxBuilder.run(example);
		return ResourceCoreFactory.create(def, fields);
	}


	/**
	 * The cast is unchecked: T comes from the caller's target type, and a mismatch surfaces as a
	 * ClassCastException where the result is used.
	 */
	public <T extends IResource> T wrapResource(IResourceCore item)
	{
		return (T)ResourceFactory.createWrapper(item);
	}
}

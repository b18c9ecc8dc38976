package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The sax builder, which instantiates a sax handler for processing.
 * 
 * @param <T> the resource type
 */
public class SaxBuilder <T extends IResourceCore> {

	/** The definition. */
	private ResourceDefinition<T> definition;
	
	/**
	 * Instantiates a new sax builder.
	 * 
	 * @param definition the resource definition
	 */
	public SaxBuilder(ResourceDefinition<T> definition) {
		this.definition = definition;
	}
	
	/**
	 * Run.
	 * 
	 * @param xml  the xml, which needs to be parsed
	 * 
	 * @return the map
	 */
	public Map<FieldName, Object> run(String xml) {
		try {
			// A new factory per call. The features stop external entities and external DTDs from
			// being loaded, so only the given string is read. An unsupported feature raises
			// ParserConfigurationException.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser p = factory.newSAXParser();

			// A new handler per run, because the handler keeps per-document state.
			SAXHandler sh = new SAXHandler(definition.getParserMap(),
					definition.getRootNode());

			InputSource input = new InputSource(new StringReader(
					xml));
			input.setEncoding("UTF-16");
			p.parse(input, sh);

			// The handler's own map, including the url and extraFields entries.
			return sh.getValueMap();
		} catch (IOException e) {
			// Checked parse failures surface as RuntimeException carrying the cause.
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}
	
	
}

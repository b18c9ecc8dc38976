/*
 * Exercises UTF-8 handling for shop XML. It decodes a local file as UTF-8 and streams the text
 * through a SAX parser whose handler prints the name attribute of order attribute declarations. It
 * also fetches a URL and prints the body decoded as UTF-8. Finally it round-trips the same text
 * through SaxBuilder and XMLBuilder and writes the result to a file. The class is itself the SAX
 * handler, with readUrl as a helper called on the handler instance.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.builder.SaxBuilder;
import com.norlelix.resourcefw.builder.XMLBuilder;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ShopDefinition;
import com.norlelix.util.ParserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UTF8Demo extends DefaultHandler {

	private String lastNode;

	public static void main(String[] args) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			SAXParser parser = factory.newSAXParser();
			File inputFile = new File("testfiles/parser/shop.xml");
			char[] buffer = new char[1000];
			// Starting at 1 lets the loop run at least once; read returns -1 at the end of the
			// stream, which ends the loop without appending.
			int read = 1;
			Reader reader = new InputStreamReader(new FileInputStream(
					inputFile), "UTF-8");
			StringBuffer data = new StringBuffer();
			while (read >= 0) {
				read = reader.read(buffer);
				if (read >= 0)
					data.append(new String(buffer, 0, read));
			}
			reader.close();

			// The parser gets already decoded text through a StringReader, so the file's bytes are
			// interpreted only by the UTF-8 reader above.
			InputSource source = new InputSource(new StringReader(
					data.toString()));
			UTF8Demo handler = new UTF8Demo();
			parser.parse(source, handler);

			System.out
					.println(handler
							.readUrl("http://resources.example:3000/shops/4/workflow_items?include=workflow_item"));

			ShopDefinition def = new ShopDefinition();
			// ShopDefinition drives both directions: the text is built into a map keyed by
			// FieldName, then serialized back to XML and written out.
			Map<FieldName, Object> shopMap = new SaxBuilder<>(def).run(data.toString());
			String reverse = new XMLBuilder<>(def).getXML(shopMap);
			Writer writer = new FileWriter("D:/test.xml");
			writer.write(reverse);
			writer.close();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void characters(char[] chars, int start, int length)
			throws SAXException {
		if (lastNode != null && lastNode.equals("OrderAttributeDeclarations"))
			System.out.print(new String(chars, start, length));
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Fires once per order_attribute_declaration element and prints its name attribute; other
		// elements are ignored.
		if (qName.equals("order_attribute_declaration")) {
			System.out.println(ParserUtil.getAttributeValue(attributes, "name"));
		}
	}

	/**
	 * Collects the whole response body as bytes and decodes it as UTF-8 only once at the end, so a
	 * multi-byte character split across two 1000-byte reads still decodes correctly.
	 */
	public String readUrl(String url) throws MalformedURLException, IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.connect();
		byte[] buffer = new byte[1000];
		int read = 1;
		InputStream reader = connection.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		while (read >= 0) {
			read = reader.read(buffer);
			if (read >= 0)
				result.write(buffer, 0, read);
		}
		connection.disconnect();
		return new String(result.toByteArray(), "UTF-8");
	}
}

/*
 * Parses a fixed XML snapshot of an orders collection into a field map, builds an orders core from
 * that map, and asks an include representation whether the core is cached. A map-backed cache
 * manager is created, started and installed as the factory default before any core is built, and
 * the same manager is handed to the includer, so both work against one cache. A single
 * OrdersDefinition instance drives the SAX parse and the core creation, and it also supplies the
 * default include string. The only output is the printed result of isCached.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.IOrdersCore;
import com.norlelix.resourcefw.builder.IncludeRepresentation;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.SaxBuilder;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.resourcefw.cache.MapResourceCache;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Standalone demo with no server connection: everything runs in memory from the constant XML
 * below.
 */
public class IncludeRepresentationDemo {

	/**
	 * The collections orders, order_items and order_logs are nested inside each other and marked
	 * included="yes", while back references such as order, shop, buyer and product carry only a
	 * url. This gives the includer a tree several levels deep to check, not just one flat
	 * resource.
	 */
	public static final String ordersRecurrentXML = "<orders url=\"http://demo-server.example:3000/shops/5/orders\" included=\"yes\"><order url=\"http://demo-server.example:3000/shops/5/orders/1\" included=\"yes\"><created_at>2007-11-14T10:00:00+01:00</created_at><order_ref/><order_items url=\"http://demo-server.example:3000/shops/5/orders/1/order_items\" included=\"yes\"><order_item url=\"http://demo-server.example:3000/shops/5/orders/1/order_items/1\" included=\"yes\"><product url=\"http://demo-server.example:3000/shops/5/products/2\"/><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/><properties/><attributes/></order_item><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/></order_items><order_logs url=\"http://demo-server.example:3000/shops/5/orders/1/order_logs\" included=\"yes\"><order_log url=\"http://demo-server.example:3000/shops/5/orders/1/order_logs/1\" included=\"yes\"><created_at/><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/><event/></order_log><order_log url=\"http://demo-server.example:3000/shops/5/orders/1/order_logs/9\" included=\"yes\"><created_at>2007-11-14T14:45:56+01:00</created_at><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/><event><workflow_item>http://demo-server.example:3000/shops/5/workflow_items/41</workflow_item></event></order_log><order_log url=\"http://demo-server.example:3000/shops/5/orders/1/order_logs/10\" included=\"yes\"><created_at>2007-11-14T14:47:14+01:00</created_at><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/><event><workflow_item>http://demo-server.example:3000/shops/5/workflow_items/39</workflow_item></event></order_log><order_log url=\"http://demo-server.example:3000/shops/5/orders/1/order_logs/11\" included=\"yes\"><created_at>2007-11-14T14:48:16+01:00</created_at><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/><event><workflow_item>http://demo-server.example:3000/shops/5/workflow_items/39</workflow_item></event></order_log><order_log url=\"http://demo-server.example:3000/shops/5/orders/1/order_logs/12\" included=\"yes\"><created_at>2007-11-14T14:48:48+01:00</created_at><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/><event><workflow_item>http://demo-server.example:3000/shops/5/workflow_items/2</workflow_item></event></order_log><order_log url=\"http://demo-server.example:3000/shops/5/orders/1/order_logs/13\" included=\"yes\"><created_at>2007-11-14T14:49:48+01:00</created_at><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/><event><workflow_item>http://demo-server.example:3000/shops/5/workflow_items/2</workflow_item></event></order_log><order_log url=\"http://demo-server.example:3000/shops/5/orders/1/order_logs/14\" included=\"yes\"><created_at>2007-11-14T19:54:56+01:00</created_at><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/><event><workflow_item>http://demo-server.example:3000/shops/5/workflow_items/2</workflow_item></event></order_log><order_log url=\"http://demo-server.example:3000/shops/5/orders/1/order_logs/15\" included=\"yes\"><created_at>2007-11-14T19:59:01+01:00</created_at><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/><event><workflow_item>http://demo-server.example:3000/shops/5/workflow_items/2</workflow_item></event></order_log><order url=\"http://demo-server.example:3000/shops/5/orders/1\"/></order_logs><buyer url=\"http://demo-server.example:3000/buyers/1\"/><workflow_item url=\"http://demo-server.example:3000/shops/5/workflow_items/2\"/><shop url=\"http://demo-server.example:3000/shops/5\"/></order><shop url=\"http://demo-server.example:3000/shops/5\"/></orders>";

	
	
	public static void main(String[] args) {
		
		// Each of the three checked exceptions from run is printed and not rethrown, so main
		// returns normally after a parser setup, parse or I/O failure.
		try {
			new IncludeRepresentationDemo().run();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Run IncludeRepresentationDemo.
	 * 
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public void run() throws ParserConfigurationException, SAXException, IOException {

		// Create map based cache manager
		CacheManager cacheManager = CacheManager.getInstance(MapResourceCache.class);
		// The manager is started before it becomes the factory default and before any core is
		// created from it.
		cacheManager.start();
		
		// Set this cache manager as default
		ResourceCoreFactory.setCacheManager(cacheManager);
		
		// Create definition class for orders. It is used for orders building.
		OrdersDefinition definition = new OrdersDefinition();

		// The same definition instance is passed to ResourceCoreFactory.create next, so the
		// FieldName keys of this map match what that factory call reads.
		Map<FieldName, Object> ordersMap = new SaxBuilder<>(definition)
			.run(ordersRecurrentXML);
		
		// Create ordersCore
		IOrdersCore orders = ResourceCoreFactory.create(definition, ordersMap);
		
		// Create include
		Properties properties = new Properties();
		// Properties is a Hashtable, so this put throws NullPointerException if the definition
		// returns a null default include.
		properties.put("include", definition.getDefaultInclude());
		
		// The includer gets the same cacheManager that the factory uses, so isCached is checked
		// against the cache the orders core was built with.
		IncludeRepresentation includer = new IncludeRepresentation(orders, properties, cacheManager);
		
		// check isCached property 
		System.out.println(includer.isCached());
	}
	
}

package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.IBuyersCore;
import com.norlelix.model.IOrdersCore;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;

import java.util.EnumMap;
import java.util.Map;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds an orders core from the shop URL and buyer login given through the setters, not from
 * parsed XML. Parse events and values are ignored.
 */
public class OrdersHackParser implements ValueParser<IOrdersCore> {

	private String shopUrl;
	private String buyerLogin;
	private OrdersDefinition definition = new OrdersDefinition();

	public void setBuyerLogin(String encoded) {
		this.buyerLogin = encoded;
	}

	public void setShopUrl(String url) {
		this.shopUrl = url;
	}

	public void describeValue(XmlWriter xmlWriter, String nodeName,
			IBuyersCore value) throws SAXException {
		// For now we do not support changing to this value
		// so leaving it blank is ok
	}

	@Override
	public int getCurrentState() {
		// This parser is stateless, so it doesn't matter what you say here
		return FREE_STATE;
	}

	private String calculateUrl() {
		if (shopUrl == null || buyerLogin == null) {
			return null;
		}
		return shopUrl + "/orders" + "?buyer_login=" + buyerLogin;
	}

	@Override
	public Class getValueClass() {
		// Doesn't matter since we ignore the values.
		return IBuyersCore.class;
	}

	@Override
	public void handleValue(Object value) {
		// Will be ignored
	}

	@Override
	public void parserEvent(int event, String nodeName, Attributes attributes) {
		// Not used
	}

	@Override
	public void describeValue(XmlWriter xmlWriter, String nodeName,
			IOrdersCore value) throws SAXException {
		// Ignored
	}

	@Override
	public ValueParser<IOrdersCore> cloneParser() {
		// Returns itself, so the shop URL and buyer login set on it carry over to every use.
		return this;
	}

	@Override
	public IOrdersCore getDefaultValue() {
		return null;
	}

	@Override
	public IOrdersCore getValue() {
		// Stays null until both setters have been given non-null values.
		String url = calculateUrl();
		if (url == null) {
			return null;
		}
		Map<FieldName, Object> valueMap = new EnumMap<FieldName, Object>(
				FieldName.class);
		valueMap.put(FieldName.url, url);
		return ResourceCoreFactory.create(definition, valueMap, false);
	}

}

/*
 * Builds a buyers resource from two values set through the setters, not from parsed XML:
 * parserEvent, handleValue and describeValue do nothing, and the state stays FREE_STATE. getValue
 * builds a new core on each call, holding only a url field, or returns null when no url can be
 * derived.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.IBuyersCore;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.definitions.BuyersDefinition;
import com.norlelix.resourcefw.builder.definitions.FieldName;

import java.util.EnumMap;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BuyersHackParser implements ValueParser<IBuyersCore> {

	private String shopUrl;
	private String shortName;

        private BuyersDefinition definition = new BuyersDefinition();

        public void setShopUrl(String url) {
		this.shopUrl = url;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

        /**
         * Returns this same instance, so every clone shares shopUrl and shortName.
         */
        public ValueParser<IBuyersCore> cloneParser() {
		return this;
	}

	public void describeValue(final XmlWriter xmlWriter, final String nodeName, final IBuyersCore value) throws SAXException {
		// do nothing
	}

	public int getCurrentState() {
		return FREE_STATE;
	}

	public IBuyersCore getDefaultValue() {
		return null;
	}

	public IBuyersCore getValue() {
		String url = calculateUrl();
		if (url == null) {
			return null;
		}
                EnumMap<FieldName,Object> valueMap = new EnumMap<FieldName,Object>(FieldName.class);
                valueMap.put(FieldName.url, url);
                return ResourceCoreFactory.create(definition, valueMap, false);
        }

	/**
	 * Keeps everything before the last "/shops/" and appends the buyers query. For example,
	 * R/shops/7 with short name s gives R/buyers?shop_short_name=s. Returns null if either input
	 * is null or the marker is absent.
	 */
	private String calculateUrl() {
		if (shopUrl == null || shortName == null) {
			return null;
		}
		int rootEndPosition = shopUrl.lastIndexOf("/shops/");
		if (rootEndPosition < 0) {
			return null;
		}
		return shopUrl.substring(0, rootEndPosition) + "/buyers?shop_short_name=" + shortName;
	}

	public Class getValueClass() {
		return IBuyersCore.class;
	}

	public void handleValue(Object strippedChars) {
		// do nothing
	}

	public void parserEvent(int event, String nodeName, Attributes attributes) {
		// do nothing
	}
}

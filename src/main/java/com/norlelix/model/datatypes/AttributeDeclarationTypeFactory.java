package com.norlelix.model.datatypes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds declaration types from the type names the server writes, and their items from the
 * parsed sub-elements of a const. Repeated sub-elements arrive joined, each followed by "\0".
 */
public class AttributeDeclarationTypeFactory {

	public static AbstractAttributeDeclarationType<?> getAttributeDeclarationType(String name) {
		return getAttributeDeclarationType(name, null);
	}

	/**
	 * Any name that is not integer, string, boolean, enum or set names a class type. The items
	 * keep their order.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static AbstractAttributeDeclarationType<?> getAttributeDeclarationType(String name,
			Map<String, ValueItem> items) {
		if (name == null || "string".equals(name)) {
			return new StringAttributeDeclarationType("string");
		}
		if ("integer".equals(name)) {
			return new IntegerAttributeDeclarationType(name);
		}
		if ("boolean".equals(name)) {
			return new BooleanAttributeDeclarationType(name);
		}
		ValueItemDeclarationType result;
		if (EnumAttributeDeclarationType.getDefaultTypeName().equals(name)) {
			result = new EnumAttributeDeclarationType();
		} else if (SetAttributeDeclarationType.getDefaultTypeName().equals(name)) {
			result = new SetAttributeDeclarationType();
		} else {
			result = new ClassAttributeDeclarationType(name);
		}
		if (items != null) {
			for (ValueItem item : items.values()) {
				result.put(item);
			}
		}
		return result;
	}

	public static boolean isValueItemContainer(String typeName) {
		return EnumAttributeDeclarationType.getDefaultTypeName().equals(typeName)
				|| SetAttributeDeclarationType.getDefaultTypeName().equals(typeName)
				|| ClassAttributeDeclarationType.getDefaultTypeName().equals(typeName);
	}

	/**
	 * One const of an enum, set or class type (any other type name gives a class item). A const
	 * with no price delta gets one empty delta, a class const with no price an empty price.
	 */
	public static ValueItem getTypeItem(String typeName, String displayValue, Map<String, StringBuffer> extras) {
		List<String> priceDelta = values(extras, "price_delta");
		if (priceDelta == null) {
			priceDelta = new ArrayList<String>(Collections.singletonList(""));
		}
		List<String> codes = values(extras, "code");
		boolean defaultItem = "true".equalsIgnoreCase(first(extras, "default"));
		if (EnumAttributeDeclarationType.getDefaultTypeName().equals(typeName)) {
			return new EnumItem(displayValue, priceDelta, codes);
		}
		if (SetAttributeDeclarationType.getDefaultTypeName().equals(typeName)) {
			return new SetItem(displayValue, priceDelta, codes, defaultItem);
		}
		ClassItem item = new ClassItem(displayValue);
		String price = first(extras, "price");
		item.setPrice(price == null ? "" : price);
		item.setCode(first(extras, "code"));
		item.setPointsEarned(decimal(first(extras, "points_earned")));
		item.setPointsRequired(decimal(first(extras, "points_required")));
		item.setDefaultItem(defaultItem);
		return item;
	}

	/** "A\0B\0" and "A\0B" both give [A, B]; null when there is no such element. */
	private static List<String> values(Map<String, StringBuffer> extras, String key) {
		StringBuffer buffer = extras == null ? null : extras.get(key);
		if (buffer == null) {
			return null;
		}
		String text = buffer.toString();
		if (text.endsWith("\0")) {
			text = text.substring(0, text.length() - 1);
		}
		return new ArrayList<String>(Arrays.asList(text.split("\0", -1)));
	}

	private static String first(Map<String, StringBuffer> extras, String key) {
		List<String> values = values(extras, key);
		return values == null ? null : values.get(0);
	}

	private static BigDecimal decimal(String text) {
		return text == null || text.trim().length() == 0 ? null : new BigDecimal(text.trim());
	}
}

package com.norlelix.model.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An attribute of an order or an order item: its value is typed by its type name. Enum and set
 * values are lists of items, a class value is one item; their text holds one item a line, with
 * "\0" between the value, its price delta (a class: its price) and, for a set, its default flag.
 */
public class Attribute<T> implements NamedItem, Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String typeName;
	private final AttributeValueType type;
	private final T value;

	@SuppressWarnings("unchecked")
	public Attribute(String name, String typeName, String rawValue) {
		this.name = name;
		this.typeName = typeName;
		this.type = valueType(typeName);
		this.value = rawValue == null ? null : (T) parse(type, rawValue);
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public AttributeValueType getType() {
		return type;
	}

	public T getValue() {
		return value;
	}

	private static AttributeValueType valueType(String typeName) {
		for (AttributeValueType type : AttributeValueType.values()) {
			if (type.name().equalsIgnoreCase(typeName)) {
				return type;
			}
		}
		return AttributeValueType.STRING;
	}

	/** An integer too long for an int stays text. */
	private static Object parse(AttributeValueType type, String raw) {
		switch (type) {
		case INTEGER:
			try {
				return Integer.valueOf(raw.trim());
			} catch (NumberFormatException e) {
				return raw;
			}
		case BOOLEAN:
			return Boolean.valueOf(raw.trim());
		case ENUM:
		case SET:
			return items(type, raw);
		case CLASS:
			List<ValueItem> items = items(type, raw);
			return items.isEmpty() ? new ClassItem("") : items.get(0);
		default:
			return raw;
		}
	}

	private static List<ValueItem> items(AttributeValueType type, String raw) {
		List<ValueItem> result = new ArrayList<ValueItem>();
		if (raw.length() == 0) {
			return result;
		}
		for (String line : raw.split("\n")) {
			String[] fields = line.split("\0", -1);
			String second = fields.length > 1 ? fields[1] : "";
			List<String> priceDelta = new ArrayList<String>(Collections.singletonList(second));
			if (type == AttributeValueType.ENUM) {
				result.add(new EnumItem(fields[0], priceDelta));
			} else if (type == AttributeValueType.SET) {
				result.add(new SetItem(fields[0], priceDelta, null, fields.length > 2 && "true".equals(fields[2])));
			} else {
				ClassItem item = new ClassItem(fields[0]);
				item.setPrice(second);
				result.add(item);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}

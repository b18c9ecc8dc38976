/*
 * One named product property, with its value and the name it is displayed under.
 */
package com.norlelix.model.datatypes;

import com.norlelix.util.ObjectUtils;

import java.io.Serializable;

/**
 * A property of a product; with no human name, the humanized name is shown.
 */
public class PropertyDefinition implements NamedItem, Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String humanName;
	private final String value;

	public PropertyDefinition(String name, String humanName, String value) {
		this.name = name;
		// Only null is tested: a null human name falls back to ObjectUtils.humanize(name), while
		// any other string, even an empty one, is kept as given.
		this.humanName = humanName == null ? ObjectUtils.humanize(name) : humanName;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getHumanName() {
		return humanName;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}

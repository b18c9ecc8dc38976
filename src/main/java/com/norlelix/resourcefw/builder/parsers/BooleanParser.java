/*
 * Reads a Boolean from element text, giving null for null or blank input.
 */
package com.norlelix.resourcefw.builder.parsers;

public class BooleanParser extends StatelessParser<Boolean> {

	@Override
	public Boolean getDefaultValue() {
		return null;
	}

	@Override
	public ValueParser<Boolean> cloneParser() {
		return new BooleanParser();
	}

	/**
	 * Boolean objects pass through unchanged; other text is true only for "true" in any case, so
	 * "yes" or "1" gives false.
	 */
	@Override
	protected Boolean parseValue(Object value) {
		if (value != null && value.toString().trim().length() != 0){
			if (value instanceof Boolean) {
				return (Boolean)value;
			}	
			return Boolean.parseBoolean(value.toString());
		}
		return getDefaultValue();
	}

	@Override
	public Class getValueClass() {
		return Boolean.class;
	}

	@Override
	protected String valueToString(Boolean value) {
		return value.toString();
	}
}

package com.norlelix.resourcefw.builder.parsers;

import java.math.BigDecimal;

public class BigDecimalParser  extends StatelessParser<BigDecimal> {

	@Override
	public ValueParser<BigDecimal> cloneParser() {
		return new BigDecimalParser();
	}

	@Override
	public BigDecimal getDefaultValue() {
		return null;
	}

	/**
	 * Null or "" gives null. Any other non-numeric text, including whitespace, makes the
	 * BigDecimal constructor throw NumberFormatException.
	 */
	@Override
	public BigDecimal parseValue(Object value) {
		if (value != null) {
			String strValue = value.toString();
			if (!strValue.equals("")) {
				return new BigDecimal(strValue);
			}
			return getDefaultValue();
		}
		return getDefaultValue();
	}

	@Override
	public Class getValueClass() {
		return BigDecimal.class;
	}

	/**
	 * Plain digits with a point and no trailing zeros, as parseValue reads them back. For example,
	 * 3.10 gives "3.1" and 7 gives "7".
	 */
	protected String valueToString(BigDecimal value) {
		return value.stripTrailingZeros().toPlainString();
	}
}

/*
 * Null text gives PhoneNumber.NOT_AVAILABLE, the same as the default value.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.util.PhoneNumber;

/**
 * Stateless parser for PhoneNumber objects.
 * 
 * 
 */
public class PhoneNumberParser extends StatelessParser<PhoneNumber> {

	@Override
	public ValueParser<PhoneNumber> cloneParser() {
		return new PhoneNumberParser();
	}

	@Override
	public PhoneNumber getDefaultValue() {
		return PhoneNumber.NOT_AVAILABLE;
	}

	@Override
	public PhoneNumber parseValue(Object value) {
		if (value!=null){
			return new PhoneNumber(value.toString());
		} 
		// The same constant as getDefaultValue.
		return PhoneNumber.NOT_AVAILABLE;
	}

	@Override
	public Class getValueClass() {
		return PhoneNumber.class;
	}

	@Override
	protected String valueToString(PhoneNumber value) {
		return value.getPhoneNumber();
	}

}

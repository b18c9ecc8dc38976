/*
 * Turns text into an OrderPaymentStatus built from that text and writes a status back as its rough
 * status string.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.OrderPaymentStatus;

public class OrderPaymentStatusParser extends StatelessParser<OrderPaymentStatus> {

	@Override
	public ValueParser<OrderPaymentStatus> cloneParser() {
		return new OrderPaymentStatusParser();
	}

	@Override
	public OrderPaymentStatus getDefaultValue() {
		return null;
	}

	@Override
	public OrderPaymentStatus parseValue(Object value) {
		if (value!=null){
			// Null text gives null, the default value.
			return new OrderPaymentStatus(value.toString());
		} 
		return getDefaultValue();
	}

	@Override
	public Class getValueClass() {
		return OrderPaymentStatus.class;
	}

	@Override
	protected String valueToString(OrderPaymentStatus value) {
		return value.getRoughStatus();
	}

}

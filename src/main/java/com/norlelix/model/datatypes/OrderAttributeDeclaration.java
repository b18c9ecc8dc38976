package com.norlelix.model.datatypes;

import com.norlelix.model.IOrderCore;

/**
 * An attribute that a shop's orders may carry, entered by workflow actions.
 */
public class OrderAttributeDeclaration<T> extends ProductAttributeDeclaration<T> {
	private static final long serialVersionUID = 1L;

	private final String humanName;
	private final boolean initial;

	public OrderAttributeDeclaration(String name, AbstractAttributeDeclarationType<T> type, String humanName) {
		this(name, type, humanName, false);
	}

	public OrderAttributeDeclaration(String name, AbstractAttributeDeclarationType<T> type, String humanName,
			boolean initial) {
		super(name, type);
		this.humanName = humanName;
		this.initial = initial;
	}

	public String getHumanName() {
		return humanName;
	}

	public boolean isInitial() {
		return initial;
	}

	/**
	 * Puts the value, as text, into the order's attributes under this declaration's name,
	 * replacing an earlier value.
	 */
	public void apply(IOrderCore target, Object value) {
		target.getOrderAttributes().addItem(getName(), "string", value == null ? null : value.toString());
	}
}

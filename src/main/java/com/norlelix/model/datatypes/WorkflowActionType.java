package com.norlelix.model.datatypes;

/**
 * What a workflow action does; the server writes it in lower case.
 */
public enum WorkflowActionType {
	/** The user enters an order attribute, named by the action's "attribute" parameter. */
	INPUT_ORDER_ATTRIBUTE;

	/** @return null for a type this client does not know */
	public static WorkflowActionType fromString(String type) {
		for (WorkflowActionType value : values()) {
			if (value.name().equalsIgnoreCase(type == null ? null : type.trim())) {
				return value;
			}
		}
		return null;
	}
}

package com.norlelix.model.datatypes;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * An action run when an order enters a workflow state: a type and named parameters. Its name is
 * made of both, so two actions of one type with other parameters both stay in a set.
 */
public class WorkflowAction implements NamedItem, Serializable {
	private static final long serialVersionUID = 1L;

	private final String type;
	private final Map<String, String> parameters;

	public WorkflowAction(String type, Map<String, String> parameters) {
		this.type = type;
		this.parameters = new TreeMap<String, String>(parameters);
	}

	public String getName() {
		return type + parameters;
	}

	public WorkflowActionType getType() {
		return WorkflowActionType.fromString(type);
	}

	public String getTypeString() {
		return type;
	}

	public Collection<String> getParameterNames() {
		return parameters.keySet();
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	@Override
	public String toString() {
		return getName();
	}
}

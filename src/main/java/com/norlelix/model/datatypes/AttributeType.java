package com.norlelix.model.datatypes;

/**
 * The kind of an attribute declaration's type.
 */
public enum AttributeType {
	NUMERIC, STRING, BOOLEAN, CHOICE, CLASS, SET
}

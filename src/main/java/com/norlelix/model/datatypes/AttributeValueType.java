package com.norlelix.model.datatypes;

/**
 * The kind of an attribute's value, from its type name.
 */
public enum AttributeValueType {
	STRING, INTEGER, BOOLEAN, ENUM, SET, CLASS
}

package com.norlelix.model.datatypes;

/**
 * A field value whose getters answer for the resource's own fields that are not set.
 */
public interface ITransparentProxy {
}

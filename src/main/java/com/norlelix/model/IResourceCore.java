package com.norlelix.model;

/**
 * A resource of the shop server, known by its URL.
 */
public interface IResourceCore {
	String getUrl();
}

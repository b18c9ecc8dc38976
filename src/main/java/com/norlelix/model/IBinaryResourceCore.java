package com.norlelix.model;

/**
 * The binary resource: a named file kept by the server.
 */
public interface IBinaryResourceCore extends ISimpleResourceCore {
	String getFileName();

	byte[] getData();
}

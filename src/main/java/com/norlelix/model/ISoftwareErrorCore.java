package com.norlelix.model;

import java.util.Date;

/**
 * The software error reported by a client.
 */
public interface ISoftwareErrorCore extends ISimpleResourceCore {
	String getShopLogin();

	String getSoftwareVersion();

	String getErrorMessage();

	String getExceptionClass();

	String getStackTrace();

	String getSeverity();

	Date getCreatedAt();
}

/*
 * Creation contract for software error records, tied to ISoftwareErrors and ISoftwareError. It has
 * setters for the creation time, shop login, software version, message, exception class, stack
 * trace, environment and severity.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.ISoftwareErrorCore;
import com.norlelix.resourcefw.asyncresources.ISoftwareError;
import com.norlelix.resourcefw.asyncresources.ISoftwareErrors;

import java.util.Date;

public interface ISoftwareErrorCreation
									extends
									ISoftwareErrorCore,
									IResourceCreation<ISoftwareErrorCreation, ISoftwareErrors, ISoftwareError> {

	void setCreatedAt(Date createdAt);

	void setShopLogin(String shopLogin);

	void setSoftwareVersion(String softwareVersion);

	void setErrorMessage(String errorMessage);

	/**
	 * The exception class and the stack trace are taken as text, not as a Throwable.
	 */
	void setExceptionClass(String exceptionClass);

	void setStackTrace(String stackTrace);

	void setEnvironment(String environment);

	void setSeverity(String severity);

}

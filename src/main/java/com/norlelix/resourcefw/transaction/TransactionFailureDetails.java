package com.norlelix.resourcefw.transaction;

import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.creation.IResourceCreation;

/**
 * Specifies the details on the failed {@link Transaction}.
 *
 */
public class TransactionFailureDetails {

	/**
	 * Defaults to NO_FAILURE, so fresh details mean nothing failed.
	 */
	private FailureType failureType = FailureType.NO_FAILURE;
	private Throwable errorDetails;
	private IResourceCreation failedCreation;
	private IResource failedResource;
	
	public TransactionFailureDetails() {}
	
	/**
	 * Only the creation is set, and getFailedCreation returns it only for CREATE_FAILED or
	 * UPDATE_FAILED.
	 */
	public TransactionFailureDetails(FailureType type, Throwable details, IResourceCreation subject) {
		failureType = type;
		errorDetails = details;
		failedCreation = subject;
	}
	
	/**
	 * Only the resource is set, and getFailedResource returns it only for DELETE_FAILED or
	 * READ_FAILED.
	 */
	public TransactionFailureDetails(FailureType type, Throwable details, IResource subject) {
		failureType = type;
		errorDetails = details;
		failedResource = subject;
	}	
	
	/**
	 * Gets the {@link FailureType}.
	 * @return {@link FailureType}
	 */
	public FailureType getFailureType() {
		return failureType;
	}
	
	/**
	 * Any type other than NO_FAILURE counts as a failure.
	 */
	public boolean isFailure() {
		if(failureType != FailureType.NO_FAILURE) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Sets the failure type of the transaction.
	 * @param failureType
	 */
	public void setFailureType(FailureType failureType) {
		this.failureType = failureType;
	}
	
	
	/** Gets the original exception that caused the transaction to fail.
	 * @return Exception of the {@link Transaction}.
	 */
	public Throwable getErrorDetails() {
		return errorDetails;
	}
	
	
	/**
	 * Sets the occurred exception.
	 * @param errorDetails Exception.
	 */
	public void setErrorDetails(Throwable errorDetails) {
		this.errorDetails = errorDetails;
	}
	
	
	/** Returns the {@link IResourceCreation} class that was being executed when the error occurred. If the transaction did not fail or an {@link IResourceCreation} operation was not involved, null is returned.
	 * @return Failed {@link IResourceCreation} value
	 */
	public IResourceCreation getFailedCreation() {
		// A stored creation is hidden once the type is reset to NO_FAILURE.
		if(failureType == FailureType.CREATE_FAILED || 
			failureType == FailureType.UPDATE_FAILED) {
			return this.failedCreation;
		}
		else {
			return null;
		}
	}
	
	
	
	/** Sets the {@link IResourceCreation} class that was being executed when the error occurred.
	 * @param failedCreation Failed {@link IResourceCreation} value
	 */
	public void setFailedCreation(IResourceCreation failedCreation) {
		this.failedCreation = failedCreation;
	}


	/** Returns the {@link IResource} class that was being executed when the error occurred. If the transaction did not fail or the operation did not involve an {@link IResource}, null is returned.
	 *  @return Failed {@link IResource} value
	 */
	public IResource getFailedResource() {
		// A stored resource is hidden unless the type is a delete or read failure.
		if(failureType == FailureType.DELETE_FAILED || 
			failureType == FailureType.READ_FAILED) {
			return this.failedResource;
		}
		else {
			return null;
		}		
	}
	
	/**
	 * Sets the {@link IResource} that failed.
	 * @param failedResource
	 */
	public void setFailedResource(IResource failedResource) {
		this.failedResource = failedResource;
	}
}

package com.norlelix.resourcefw.transaction;

/**
 * Specifies the type of {@link TransactionFailureDetails}. 
 *
 */
public enum FailureType {
	
	/** Data was not created on the server
	 * 
	 */
	CREATE_FAILED,
	
	/** Data was not updated on the server
	 */
	UPDATE_FAILED,
	
	/** Data was not deleted on the server
	 */
	DELETE_FAILED,
	
	/** Data was not refreshed from the server
	 */
	READ_FAILED,
	
	/** No failure
	 * 
	 */
	NO_FAILURE
	
	
}

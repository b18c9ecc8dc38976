package com.norlelix.resourcefw.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Specifies the result of the {@link Transaction}.
 *
 */

public class TransactionResult {
	
	private TransactionFailureDetails failureDetails = new TransactionFailureDetails();
	/**
	 * Returned as-is, so Transaction appends commit failures directly to this list.
	 */
	private List<TransactionFailureDetails> commitFailures = new ArrayList<TransactionFailureDetails>();
	
	/**
	 * Returns {@link TransactionFailureDetails} on the failed transaction.
	 * @return Failure details of the transaction
	 */
	public TransactionFailureDetails getFailureDetails() {
		return failureDetails;
	}
	
	/**
	 * Success needs both an execution without failure and an empty commit failure list.
	 */
	public boolean isSuccess() {
		if(failureDetails.getFailureType() == FailureType.NO_FAILURE && commitFailures.size() == 0) {
			return true;
		}
		
		return false;
	}
	
	
	/** Returns a list of failures that occurred on updating of resources that took place as a part of the transaction.
	 * @return List of failures
	 */
	public List<TransactionFailureDetails> getCommitFailures() {
		return commitFailures;
	}
		
}

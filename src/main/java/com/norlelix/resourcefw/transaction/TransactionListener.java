package com.norlelix.resourcefw.transaction;

/**
 * Represents a transaction event listener.
 *
 */
public interface TransactionListener {
	
	/** Called once the transaction has been committed.
	 * @param transaction The transaction that has finished
	 * @param result Specifies the result of the transaction
	 */
	public void onCommit(Transaction transaction, TransactionResult result);
}

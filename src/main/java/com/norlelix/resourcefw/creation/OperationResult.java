/*
 * Holds the outcome of a create or update as an overall success flag, a server call result and a
 * validation result. Each constructor takes one part and fills the other with a successful
 * default.
 */
package com.norlelix.resourcefw.creation;

/**
 * Combining together a result of a server call ({@link ServerCallResult}) and a
 * validation result ({@link ValidationResult}).
 */
public class OperationResult {

	/**
	 * Set by the caller and never derived from the two parts, so it can differ from their own
	 * success flags.
	 */
	private boolean success;
	private ServerCallResult callResult;
	private ValidationResult validationResult;

	public OperationResult(boolean success,
			ServerCallResult callResult) {

		this.success = success;
		this.callResult = callResult;

		// Used when the server call was made, so validation is recorded as passed.
		this.validationResult = new ValidationResult(true);
	}

	public OperationResult(boolean success, ValidationResult validationResult) {
		this.success = success;

		// Used when validation decided the outcome, so the server call is recorded as successful
		// with no error.
		this.callResult = new ServerCallResult(true, null);
		this.validationResult = validationResult;
	}

	public boolean isSuccess() {
		return success;
	}

	public ValidationResult getValidationResult() {
		return validationResult;
	}

	public ServerCallResult getServerCallResult() {
		return callResult;
	}
}

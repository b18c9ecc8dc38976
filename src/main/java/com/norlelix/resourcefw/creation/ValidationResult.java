package com.norlelix.resourcefw.creation;

/**
 * The outcome of validating a resource creation, with the reason when it failed.
 */
public class ValidationResult {
	private final boolean success;
	private final String message;

	public ValidationResult(boolean success) {
		this(success, null);
	}

	public ValidationResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}

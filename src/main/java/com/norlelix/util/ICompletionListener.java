package com.norlelix.util;

/**
 * Told once when a task is done, with its result.
 */
public interface ICompletionListener<T> {
	void complete(T result);
}

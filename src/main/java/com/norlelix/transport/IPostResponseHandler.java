package com.norlelix.transport;

/**
 * Receives the answer of an asynchronous POST.
 */
public interface IPostResponseHandler {
}

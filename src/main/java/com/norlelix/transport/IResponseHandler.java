package com.norlelix.transport;

/**
 * Receives the answer of an asynchronous call.
 */
public interface IResponseHandler {
}

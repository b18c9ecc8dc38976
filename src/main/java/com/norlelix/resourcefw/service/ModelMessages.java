/*
 * Fixed message texts for missing shops, wrong passwords, a transaction already running, and
 * server-event reload errors.
 */
package com.norlelix.resourcefw.service;

public class ModelMessages 
{
	public static final String NO_SHOP = "no shop";
	public static final String INVALID_PASSWORD = "invalid password";
	public static final String TRANSACTION_RUNNING = "Transaction is already running";
	public static final String EVENT_PROCESSING_ERROR = "Error while reloading a resource on a server event";
}

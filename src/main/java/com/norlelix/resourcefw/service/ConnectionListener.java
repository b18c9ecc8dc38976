/*
 * Callbacks told when the server connection is lost and later restored.
 */
package com.norlelix.resourcefw.service;

public interface ConnectionListener 
{
	public void connectionLost();
	
	public void connectionRestored();
}

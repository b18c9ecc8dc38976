/*
 * Callback that receives an error message as plain text.
 */
package com.norlelix.resourcefw.service;

public interface ErrorHandler 
{
	public void error(String message);
}

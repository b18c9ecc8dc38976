/*
 * Supplies an operation's responses; isDone tells the scenario when to advance.
 */
package com.norlelix.resourcefw.test;

public interface UrlGenerator {
	public String getNextValue ();
	public boolean isDone();
}

/*
 * Declares a single source of peer XML, returned as a string.
 */
package com.norlelix.resourcefw.test;

public interface PeerSource
{
	public abstract String getPeerXml();
}

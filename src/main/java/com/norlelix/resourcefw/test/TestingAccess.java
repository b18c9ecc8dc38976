/*
 * Returns the transport given at construction, so a test can hand any ITransport, such as a stub,
 * to code that needs transport access.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.interaction.ITransportAccess;
import com.norlelix.transport.ITransport;

public class TestingAccess implements ITransportAccess {

	private ITransport transport;

	public TestingAccess(ITransport transport) {
		this.transport = transport;
	}
	
	@Override
	public ITransport getTransport() {
		return transport;
	}

}

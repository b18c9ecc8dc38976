/*
 * Lets an object report through isValid whether it is ready for use.
 */
package com.norlelix.resourcefw.workflow;

public interface SelfValidating {
	public boolean isValid();
}

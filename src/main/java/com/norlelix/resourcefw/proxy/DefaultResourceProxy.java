/*
 * Pass-through proxy that returns the base value unchanged for every method name.
 */
package com.norlelix.resourcefw.proxy;

import com.norlelix.model.IResourceCore;

public class DefaultResourceProxy implements IResourceProxy<IResourceCore> 
{
	@Override
	public <K> K getValue(IResourceCore context, K baseValue, String methodName) 
	{
		return baseValue;
	}

}

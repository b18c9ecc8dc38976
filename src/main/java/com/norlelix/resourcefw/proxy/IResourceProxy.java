/*
 * Hook that may replace a resource's base value per method name.
 */
package com.norlelix.resourcefw.proxy;

import com.norlelix.model.IResourceCore;

public interface IResourceProxy<T extends IResourceCore> 
{
	public <K> K getValue(T context, K baseValue, String methodName);
}

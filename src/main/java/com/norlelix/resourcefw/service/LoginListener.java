/*
 * Callbacks reporting a login's progress, each failure kind, interruption, and the logged-in shop.
 */
package com.norlelix.resourcefw.service;

import com.norlelix.resourcefw.asyncresources.IShop;

public interface LoginListener {
	public void onProgress(double progress);
	public void onBadCredentials();
	public void onShopNotFound();
	public void onFailure(Throwable cause);
	public void onLogin(IShop shop);
	public void onInterrupt();

}

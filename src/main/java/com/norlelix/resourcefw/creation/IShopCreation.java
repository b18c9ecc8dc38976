/*
 * Creation contract for shops, tied to IShops and IShop, which adds a setter for emergency mode.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IShopCore;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.IShops;

public interface IShopCreation extends
		IShopCore,
		IResourceCreation<IShopCreation, IShops, IShop> {

	/**
	 * Takes a boxed Boolean, so null is a possible argument.
	 */
	void setEmergencyMode(Boolean emergencyMode);

}

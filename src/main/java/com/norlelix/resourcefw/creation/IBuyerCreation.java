/*
 * Creation contract for buyers, linking the buyer fields to the IBuyers index and the IBuyer
 * resource.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IBuyerCore;
import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.asyncresources.IBuyers;

public interface IBuyerCreation extends
		IBuyerCore,
		IResourceCreation<IBuyerCreation, IBuyers, IBuyer> {

}

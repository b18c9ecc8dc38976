/*
 * Sets up the data and MIME type for a binary resource that is to be created or updated, on top of
 * the shared creation contract and binary resource fields.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.resourcefw.asyncresources.IBinaryResource;
import com.norlelix.resourcefw.asyncresources.IBinaryResources;

public interface IBinaryResourceCreation extends
		IBinaryResourceCore,
		IResourceCreation<IBinaryResourceCreation, IBinaryResources, IBinaryResource> {

	void setData(byte[] data);

	void setMimeType(String mimetype);

}

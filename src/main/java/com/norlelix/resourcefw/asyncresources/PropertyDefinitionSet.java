/*
 * Returns the core set's picture and thumbnail as IBinaryResource wrappers. Each getter wraps the
 * core value once and caches it, the setters update both the cache and the core, and getInstance
 * builds a new set from the current picture, price, thumbnail and VAT.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.datatypes.NamedItemSet;
import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.model.datatypes.PropertyDefinitionSetCore;
import com.norlelix.resourcefw.builder.ResourceFactory;

public class PropertyDefinitionSet extends PropertyDefinitionSetCore {
    
    private static final long serialVersionUID = 1L;
    private IBinaryResource picture;
	private IBinaryResource thumbnail;
    

    @Override
    public IBinaryResource getPicture() {
		// The wrapper is built on the first call and reused afterwards; a null core picture leaves
		// the cache null and is checked again on the next call.
		if (picture == null && super.getPicture() != null) {
			picture = (IBinaryResource)ResourceFactory.createWrapper(super.getPicture());
		}
		return picture;
	}

    @Override
    public IBinaryResource getThumbnail() {
		if (thumbnail == null && super.getThumbnail() != null) {
			thumbnail = (IBinaryResource)ResourceFactory.createWrapper(super.getThumbnail());
		}
		return thumbnail;
	}

    public void setPicture(IBinaryResource newPicture) {
    	picture = newPicture;
        super.setPicture(newPicture);
    }

    public void setThumbnail(IBinaryResource newThumbNail) {
    	thumbnail = newThumbNail;
        super.setThumbnail(newThumbNail);
    }

    /**
     * Passes in the wrapped values, so the new set's caches start filled.
     */
    protected NamedItemSet<PropertyDefinition> getInstance() {
        PropertyDefinitionSet result = new PropertyDefinitionSet();
		result.setPicture(getPicture());
        result.setPrice(this.getPrice());
		result.setThumbnail(getThumbnail());
        result.setVat(this.getVat());
        return result;
    }

}

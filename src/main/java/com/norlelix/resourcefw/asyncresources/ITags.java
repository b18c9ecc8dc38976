/*
 * Index resource of tags whose getItems returns ITag members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.ITagsCore;

import java.util.Collection;

public interface ITags extends ITagsCore, IIndexResource<ITag,ITags> {
    public Collection<ITag> getItems();
}

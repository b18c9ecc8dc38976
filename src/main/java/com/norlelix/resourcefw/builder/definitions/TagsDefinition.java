/*
 * Describes the tags index: items come from tag nodes, each parsed as a tag, and tag is returned
 * as the default include.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.ITagsCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class TagsDefinition extends BaseResourceDefinition<ITagsCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.tag, new IndexResourceParser(new TagDefinition()));
    }

    @Override
    public String getRootNode() {
        return "tags";
    }

    @Override
    public String getDefaultInclude() {
        return "tag";
    }
}

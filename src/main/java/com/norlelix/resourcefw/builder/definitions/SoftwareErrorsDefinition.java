/*
 * Describes the software_errors index: items come from software_error nodes, each parsed as a
 * software error, under the software_errors root node.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.ISoftwareErrorsCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class SoftwareErrorsDefinition extends BaseResourceDefinition<ISoftwareErrorsCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.software_error, new IndexResourceParser(new SoftwareErrorDefinition()));
    }

    @Override
    public String getRootNode() {
        return "software_errors";
    }
}

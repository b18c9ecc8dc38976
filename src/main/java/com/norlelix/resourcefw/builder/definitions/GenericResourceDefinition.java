/*
 * Defines a resource with no fields, so its parser map stays empty and every lookup returns null.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IResourceCore;

public class GenericResourceDefinition extends BaseResourceDefinition<IResourceCore> {

    @Override
    protected void initialize() {
    }

    @Override
    public String getRootNode() {
        return "resource";
    }

}

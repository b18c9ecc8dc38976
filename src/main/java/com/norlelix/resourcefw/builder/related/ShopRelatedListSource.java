/*
 * Supplies shop-related work. Reading a shop yields null, while updating an existing shop that has
 * a workflow type set queues its workflow states for re-reading under the tag "workflow_item".
 * Every other creation also returns null.
 */
package com.norlelix.resourcefw.builder.related;

import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.creation.IShopCreation;
import com.norlelix.util.Pair;

public class ShopRelatedListSource implements IRelatedListSource<IShop, IShopCreation> {

    @Override
    public RelatedList getRelatedResources(IShop resource) {
        return null;
    }

    @Override
    public RelatedList getRelatedResources(IShopCreation creation) {
        if (!creation.isNewResource() && creation.getWorkflowType() != null) {
            RelatedList result = new RelatedList();
            result.getResourcesToRead().add(
                    new Pair(creation.getSimpleResource().getWorkflowStates(), "workflow_item")); 
            return result;
        }
        return null;
    }

}

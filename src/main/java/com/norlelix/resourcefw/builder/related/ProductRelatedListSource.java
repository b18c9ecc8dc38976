/*
 * Works out, for products, which related resources must be re-read or deleted when a product is
 * read, created, updated or deleted. Sibling lists are built as empty product-list wrappers from
 * the parent URL and queued for reading under the tag "product". Picture and thumbnail binaries
 * are gathered for deletion: an absolute URL is wrapped directly, and any other value is found by
 * a blocking read of the shop's binary resource list. For updates, the incoming creation is
 * compared with the stored resource to choose which of these to include.
 */
package com.norlelix.resourcefw.builder.related;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.model.IBinaryResourcesCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.resourcefw.asyncresources.IBinaryResources;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OperationListener;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.definitions.BinaryResourceDefinition;
import com.norlelix.resourcefw.builder.definitions.BinaryResourcesDefinition;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ProductsDefinition;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.ObjectUtils;
import com.norlelix.util.Pair;
import com.norlelix.util.SyncUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductRelatedListSource implements IRelatedListSource<IProduct, IProductCreation>{

    /**
     * Limit passed to SyncUtil.wait while blocking on the binary resource read; when that wait
     * reports false, a RuntimeException is thrown instead of returning a partial list.
     */
    private static final long TIMEOUT = 30 * 1000;
    
    /**
     * For a product with a parent, returns the parent's child list to re-read plus the product's
     * picture and thumbnail binaries to delete; a top-level product yields null. This may block on
     * a network read through getListForProperty.
     */
    @Override
    public RelatedList getRelatedResources(IProduct resource) {
        if (resource.getParent() != null) {
            RelatedList result = getSiblings(resource.getParent());
            result.getResourcesToDelete().addAll(getBinaryResources(resource));
            return result;
        }
        return null;
    }

    /**
     * An existing resource goes through the update comparison; otherwise only the new parent's
     * child list is returned, or null when there is no parent.
     */
    @Override
    public RelatedList getRelatedResources(IProductCreation creation) {
        if (ResourceUtil.getHandler(creation).isResourceExists()) {
            return getUpdateRelated(creation);
        }
            
        return getCreateRelated(creation);
    }
    
    private RelatedList getCreateRelated(IProductCreation creation) {
        if (creation.getParent() != null) {
            return getSiblings(creation.getParent());
        }
        return null;
    }
    
    /**
     * Starts empty, so an update that touches neither binaries, parent nor order returns an empty
     * list rather than null.
     */
    private RelatedList getUpdateRelated(IProductCreation creation) {
        RelatedList result = new RelatedList();
        if (binaryResourceChanged(creation, "picture")) {
            result.getResourcesToDelete().addAll(
                    getListForProperty(creation.getSimpleResource(), "picture"));
        }
        if (binaryResourceChanged(creation, "thumbnail")) {
            result.getResourcesToDelete().addAll(
                    getListForProperty(creation.getSimpleResource(), "thumbnail"));
        }
        // A parent move makes both the new and the old parent's child lists stale. Setting parent
        // to its current value falls through to the ordering check.
        if (isValueSet(creation, FieldName.parent) && !ObjectUtils.safeEquals(creation.getParent(), creation.getSimpleResource().getParent())) {
            result.addAll(getSiblings(creation.getParent()));
            result.addAll(getSiblings(creation.getSimpleResource().getParent()));
        } else {
            IProduct oldSibling = creation.getSimpleResource().getNextSibling();
            IProduct newSibling = creation.getNextSibling();
            
            // Order counts as changed only when nextSibling was set on the creation and either
            // both siblings exist with different URLs or exactly one of them is null; only then is
            // the current parent's child list re-read.
            if (isValueSet(creation, FieldName.nextSibling) 
                    && (newSibling != null && (oldSibling == null || !newSibling.getUrl().equals(oldSibling.getUrl())) 
                            || newSibling == null && oldSibling != null)) {
                result.addAll(getSiblings(creation.getSimpleResource().getParent()));
            }
            
        }
        
        
        
        return result;
    }
    
    private RelatedList getSiblings(IProduct parent) {
        RelatedList result = new RelatedList();
        if (parent != null){
            String index = parent.getUrl().replaceAll(".*/", "");
            String url = parent.getUrl().replaceAll("\\d+$", "?") + "parent=" + index;
            IResourceCore newResource = ResourceCoreFactory.createEmpty(new ProductsDefinition(), url);
            IResource wrapped = (IResource) ResourceFactory.createWrapper(newResource);
            // Queued to read, not to delete; the string is the item tag paired with the list
            // wrapper.
            result.getResourcesToRead().add(new Pair(wrapped, "product"));
            
        }
        
        return result;
    }

    private boolean binaryResourceChanged(IProductCreation creation, String name) {
        // With no property definitions in the creation, a binary counts as changed only when the
        // definitions field itself was set on the creation.
        if (creation.getPropertyDefinitions() == null) {
            return isValueSet(creation, FieldName.propertyDefinitions);
        }
        
        PropertyDefinition oldValue = 
                creation.getSimpleResource().getPropertyDefinitions().getItem(name);
        
        PropertyDefinition newValue = creation.getPropertyDefinitions().getItem(name);
        
        // Changed when a valued entry disappears, when a valued entry appears, or when both
        // entries exist with different values; removing an old entry whose value is null is not a
        // change.
        if (oldValue != null && oldValue.getValue() != null 
                && newValue == null) {
            return true;
        }
        if (oldValue == null && newValue != null 
                && newValue.getValue() != null) {
            return true;
        }
        if (oldValue != null && newValue != null) {
            if (!ObjectUtils.safeEquals(oldValue.getValue(), newValue.getValue())) {
                return true;
            }
        }
        
        return false;
    }
    
    private List<ISimpleResource> getBinaryResources(IProduct product) {
        List<ISimpleResource> result = new ArrayList<ISimpleResource>();
        result.addAll(getListForProperty(product, "picture"));
        result.addAll(getListForProperty(product, "thumbnail"));
        return result;
    }
    
    private List<ISimpleResource> getListForProperty(IProduct product, String propertyName) {
        final List<ISimpleResource> resultList = new ArrayList<ISimpleResource>();
        PropertyDefinition property = product.getPropertyDefinitions().getItem(propertyName);
        if (property != null && property.getValue() != null) {
            String url = property.getValue();
            // An absolute http or https value is wrapped directly as one binary resource, without
            // any read.
            if (url.matches("https?://.*")) {
                IBinaryResourceCore resource = 
                        ResourceCoreFactory.createEmpty(
                                new BinaryResourceDefinition(), url);
                resultList.add((ISimpleResource) ResourceFactory.createWrapper(resource));
                
            } else {
                // A value such as link("img.png?v=2") is stripped to img.png and then looked up
                // through the shop's binary_resources list, filtered by file_name.
                String fileName = property.getValue().replaceAll("^link\\(\\\"",  "").
                        replaceAll("\\\"\\)", "").replaceAll("\\?.*", "");
                url = product.getShop().getUrl() + "/binary_resources?file_name=" + fileName;
                IBinaryResourcesCore binaryResourcesCore = 
                        ResourceCoreFactory.createEmpty(
                                new BinaryResourcesDefinition(), url);
                IBinaryResources binaryResources = (IBinaryResources) ResourceFactory.createWrapper(binaryResourcesCore);
                final Object mutex = new Object();
                // Held from before the read into the wait, so the listener's notify can't come first.
                synchronized (mutex) {
                    // If the read fails, resultList stays empty; on success, items are added on
                    // the listener's thread before notify wakes this one.
                    ResourceService.getInstance().read(binaryResources, new OperationListener<IBinaryResources>() {

                        @Override
                        public void onRead(IBinaryResources resource, String includeString,
                                OperationResult result) {
                            try {
                                if (result.isSuccess()) {
                                    resultList.addAll(resource.getItems());
                                }
                            } finally {
                                // Notifies even when the read failed, so the waiting caller is
                                // never left waiting for the full timeout.
                                synchronized (mutex) {
                                    mutex.notify();
                                } 
                            }
                        }
                    
                    });
                
                    if (!SyncUtil.wait(mutex, TIMEOUT)) {
                        throw new RuntimeException("Read binary resources timeout");
                    }
                }
            }
        }
        return resultList;
    }
    
    /**
     * Delegates to the creation's handler to learn whether the given field was set on this
     * creation.
     */
    private boolean isValueSet(IProductCreation creation, FieldName name) {
        return ResourceUtil.getHandler(creation).isValueSet(name);
    }
}

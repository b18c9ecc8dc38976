/*
 * Result object filled by the related-list sources: one list of resources to re-read, each paired
 * with an item tag string, and one list of resources to delete.
 */
package com.norlelix.resourcefw.builder.related;

import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class RelatedList {
    private List<Pair<IResource, String>> resourcesToRead = new ArrayList<Pair<IResource, String>>();
    private List<ISimpleResource> resourcesToDelete = new ArrayList<ISimpleResource>();
    
    public List<ISimpleResource> getResourcesToDelete() { 
        return resourcesToDelete;
    }
    
    /**
     * Both getters return the live lists, so callers add entries to them directly.
     */
    public List<Pair<IResource, String>> getResourcesToRead() {
        return resourcesToRead;
    }
    
    /**
     * Appends both lists of the other result to this one; duplicates are kept.
     */
    public void addAll(RelatedList list) {
        resourcesToRead.addAll(list.getResourcesToRead());
        resourcesToDelete.addAll(list.getResourcesToDelete());
    }
    
}

/*
 * Contract for merging a source field map into a target field map under a resource definition and
 * reporting what changed. It extends Serializable so a combiner can be stored inside a
 * PackedResource.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ResourceCombiner extends Serializable{
	
	/**
	 * Result of a combine: whether field values changed, plus the cores added and deleted. The
	 * constructor copies the given lists, treating null as empty, and the getters return those
	 * internal lists.
	 */
	class ResourceChanges{
		private boolean fieldsChanged = false;
		private List<IResourceCore> added = new ArrayList<IResourceCore>();
		private List<IResourceCore> deleted = new ArrayList<IResourceCore>();
		
		public ResourceChanges(boolean fieldsChanged, List<IResourceCore> added, List<IResourceCore> deleted){
			this.fieldsChanged = fieldsChanged;
			if (added != null){
				this.added.addAll(added);
			}
			if (deleted != null){
				this.deleted.addAll(deleted);
			}
		}

		public boolean isFieldsChanged() {
			return fieldsChanged;
		}

		public List<IResourceCore> getAdded() {
			return added;
		}

		public List<IResourceCore> getDeleted() {
			return deleted;
		}
	}

	
	/**
	 * ResourceCoreHandler.mergeChanges passes its own field map as target and ignores the returned
	 * changes.
	 */
	ResourceCombiner.ResourceChanges combine(Map<FieldName, Object> target, ResourceDefinition<? extends IResourceCore> definition, Map<FieldName, Object> source);
}

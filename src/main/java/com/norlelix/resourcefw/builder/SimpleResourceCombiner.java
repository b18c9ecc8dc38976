/*
 * Copies incoming field values into a target map and reports whether any compared field differs
 * from its old value.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;

import java.util.Map;

public class SimpleResourceCombiner implements ResourceCombiner {

	private static final long serialVersionUID = 1241572567341559960L;

	@Override
	public ResourceChanges combine(Map<FieldName, Object> target,
			ResourceDefinition<? extends IResourceCore> definition,
			Map<FieldName, Object> changes) {
		boolean fieldsChanged = false;

		// Only fields that have a default are compared; a field missing from changes is written as
		// null and clears the target's value.
		for (FieldName key : definition.getDefaultValueMap().keySet()) {
			Object value = changes.get(key);

			Class valueClass = definition.getClassMap().get(key);

			if (valueChanged(target.get(key), value, valueClass)) {
				fieldsChanged = true;
			}
			target.put(key, value);
		}

		// Extra fields are copied without comparison, so they never set fieldsChanged.
		target.put(FieldName.extraFields, changes.get(FieldName.extraFields));

		return new ResourceChanges(fieldsChanged, null, null);
	}

	private boolean valueChanged(Object oldValue, Object newValue,
			Class<?> valueClass) {
		// Two nulls count as unchanged; exactly one null counts as changed.
		if (oldValue == null || newValue == null) {
			if (oldValue == newValue) {
				return false;
			}
			return true;
		} else if (oldValue.getClass() != newValue.getClass()) {
			return true;
		} else {
			// Resources compare by URL, so two distinct instances with the same URL are unchanged.
			if (isResourceClass(valueClass)) {
				return !((IResourceCore) oldValue).getUrl().equals(
						((IResourceCore) newValue).getUrl());
			}
			return !oldValue.equals(newValue);
		}
	}

	private boolean isResourceClass(Class<?> valueClass) {
		return IResourceCore.class.isAssignableFrom(valueClass);
	}

}

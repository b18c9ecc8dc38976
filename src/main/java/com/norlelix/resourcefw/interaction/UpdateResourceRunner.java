/*
 * Sends an edited creation's values to the service as an update of the creation's simple resource,
 * then rereads that resource so its sub resources are current. validate checks the creation with
 * ResourceCreationValidator. doRun stores the related resources first, and getRelated returns them
 * afterwards. The optional listener gets onUpdate with the creation, the resource and the outcome.
 */
package com.norlelix.resourcefw.interaction;

import com.norlelix.model.ISimpleResourceCore;
import com.norlelix.resourcefw.asyncresources.listeners.operation.EditableResourceOperationListener;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.ResourceCreationHandler;
import com.norlelix.resourcefw.builder.related.RelatedList;
import com.norlelix.resourcefw.builder.related.RelatedListFactory;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.creation.ValidationResult;
import com.norlelix.resourcefw.creation.validation.ResourceCreationValidator;
import com.norlelix.resourcefw.util.ResourceUtil;

public class UpdateResourceRunner extends BaseInteractionRunner {
	private IResourceCreation creation;
	private EditableResourceOperationListener listener;
	/**
	 * Stays null until doRun has run, so getRelated returns null before then.
	 */
	private RelatedList related;
	
	
	public UpdateResourceRunner(IResourceCreation creation, EditableResourceOperationListener listener, ResourceCoreService service) {
		super(service);
		this.creation = creation;
		this.listener = listener;
	}
	
	@Override
	protected ValidationResult validate() {
		return ResourceCreationValidator.validate(creation);
	}
	
	@Override
	protected RelatedList getRelated() {
		return related;
	}
	
	@Override
	protected void doRun() {
		// Taken before the server's answer is merged, which would hide a move.
		related = RelatedListFactory.getRelatedResources(creation);
		ResourceCreationHandler handler = ResourceUtil.getHandler(creation);
		// The core that receives the update is the proxied delegate behind the creation's simple
		// resource; the definition and the value map come from the creation's own handler.
		ISimpleResourceCore callCore = (ISimpleResourceCore)ResourceUtil.getHandler(creation.getSimpleResource()).getDelegate();
		
		service.update(callCore, handler.getDefinition(), handler.getValueMap());

		//refresh sub resources if any
		new ReadResourceRunner<>(creation.getSimpleResource(), "", null, this.service, false).run();
	}

	@Override
	protected String getErrorMessage() {
		return "Error while updating a resource " + creation.getSimpleResource().getUrl();
	}

	@Override
	protected void notifyListeners(OperationResult operationResult) {
		if (listener != null) {
			listener.onUpdate(creation, creation.getSimpleResource(), operationResult);
		}
	}

}

/*
 * Creates a resource inside the creation's index resource. Validation goes through
 * ResourceCreationValidator. doRun() then resolves the parent core and the creation's handler and
 * passes the handler's definition and value map to service.create, wrapping any returned core. The
 * listener's onCreate receives the creation, that wrapper and the OperationResult. After success,
 * the factory's related resources are refreshed, along with the index resource itself for
 * non-software-error creations.
 */
package com.norlelix.resourcefw.interaction;

import com.norlelix.model.IIndexResourceCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.asyncresources.listeners.operation.EditableResourceOperationListener;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.ResourceCreationHandler;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.related.RelatedList;
import com.norlelix.resourcefw.builder.related.RelatedListFactory;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.creation.ValidationResult;
import com.norlelix.resourcefw.creation.validation.ResourceCreationValidator;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.Pair;

public class CreateResourceRunner extends BaseInteractionRunner {
  private IResourceCreation creation;
  private EditableResourceOperationListener listener;
  /**
   * Stays null when the call fails or service.create returns null, so the listener can receive a
   * null created resource.
   */
  private ISimpleResource createdResource = null;

  public CreateResourceRunner(IResourceCreation creation, EditableResourceOperationListener listener, ResourceCoreService service) {
    super(service);
    this.creation = creation;
    this.listener = listener;
  }

  @Override
  protected void doRun() {
    IIndexResource parentWrapper = creation.getIndexResource();
    // The parent wrapper's delegate must be an IIndexResourceCore; a mismatch throws a
    // ClassCastException inside doRun(), which run() reports as a failed call.
    IIndexResourceCore parent = (IIndexResourceCore) ResourceUtil.getHandler(parentWrapper).getDelegate();

    ResourceCreationHandler handler = ResourceUtil.getHandler(creation);

    IResourceCore resultCore = service.create(parent, handler.getDefinition(), handler.getValueMap());
    if (resultCore != null)
      createdResource = (ISimpleResource) ResourceFactory.createWrapper(resultCore);
  }

  @Override
  protected String getErrorMessage() {
    return "Error while creating a resource in " + creation.getIndexResource().getUrl();
  }

  @Override
  protected void notifyListeners(OperationResult operationResult) {
    if (listener != null)
      listener.onCreate(creation, createdResource, operationResult);
  }

  @Override
  protected ValidationResult validate() {
    return ResourceCreationValidator.validate(creation);
  }

  /**
   * Overrides the base hook. When the factory returns null, nothing is reread, not even the index
   * resource.
   */
  protected RelatedList getRelated() {
    RelatedList relatedList = RelatedListFactory.getRelatedResources(creation);
    // Software-error creations do not trigger a reread of their index resource. Every other
    // creation adds it with an empty string as the second element.
    if (relatedList != null)
      if (!(creation instanceof ISoftwareErrorCreation))
        relatedList.getResourcesToRead().add(new Pair<IResource, String>(creation.getIndexResource(), ""));
    return relatedList;
  }

}

/*
 * Deletes one resource through the service and reports it via the listener's onDelete. After a
 * successful delete, the related resources from RelatedListFactory are reread or deleted. The
 * optional parent index resource is also reread when one was given.
 */
package com.norlelix.resourcefw.interaction;

import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.asyncresources.listeners.operation.EditableResourceOperationListener;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.related.RelatedList;
import com.norlelix.resourcefw.builder.related.RelatedListFactory;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.Pair;

public class DeleteResourceRunner extends BaseInteractionRunner {
  private ISimpleResource resource;
  private EditableResourceOperationListener listener;
  private IIndexResource parent;

  /**
   * Passes a null parent, so only the factory's related resources are refreshed after deletion.
   */
  public DeleteResourceRunner(ISimpleResource resource, EditableResourceOperationListener listener, ResourceCoreService service) {
    this(resource, null, listener, service);
  }

  public DeleteResourceRunner(ISimpleResource resource, IIndexResource parent, EditableResourceOperationListener listener, ResourceCoreService service) {
    super(service);
    this.resource = resource;
    this.parent = parent;
    this.listener = listener;
  }

  @Override
  protected void doRun() {
    // The service receives the wrapper's underlying delegate, not the wrapper itself.
    service.delete(ResourceUtil.getHandler(resource).getDelegate());
  }

  @Override
  protected String getErrorMessage() {
    return "Error while deleting a resource " + resource.getUrl();
  }

  @Override
  protected void notifyListeners(OperationResult operationResult) {
    if (listener != null)
      listener.onDelete(resource, operationResult);
  }

  @Override
  protected RelatedList getRelated() {
    RelatedList result = RelatedListFactory.getRelatedResources(resource);
    // A null list from the factory is replaced with an empty one so that the parent can still be
    // added below.
    if (result == null)
      result = new RelatedList();
    if (parent != null)
      result.getResourcesToRead().add(new Pair<IResource, String>(parent, ""));

    return result;
  }
}

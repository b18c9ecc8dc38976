/*
 * Template for one server interaction run as a Runnable. run() first calls validate(), then
 * doRun() if validation passed, catching any Throwable into a failed ServerCallResult. Only after
 * a successful doRun() does it reload or delete the related resources from getRelated(). The
 * outcome is then wrapped in an OperationResult and sent to notifyListeners(). Subclasses supply
 * the work, the error text and the listener call, and may override validate() and getRelated().
 */
package com.norlelix.resourcefw.interaction;

import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.related.RelatedList;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.creation.ServerCallResult;
import com.norlelix.resourcefw.creation.ValidationResult;
import com.norlelix.resourcefw.service.NotifyListenersRunner;
import com.norlelix.util.LogUtil;
import com.norlelix.util.Pair;

public abstract class BaseInteractionRunner implements Runnable {
  protected ResourceCoreService service;
  /**
   * When true, listeners are called directly on the thread running run(); otherwise the call is
   * handed to a NotifyListenersRunner.
   */
  protected boolean notifySameThread = false;

  public BaseInteractionRunner(ResourceCoreService service) {
    this.service = service;
  }

  @Override
  public void run() {
    ValidationResult validationResult = validate();
    final OperationResult operationResult;
    // A null result counts as a pass, which is what the default validate() returns.
    if (validationResult == null || validationResult.isSuccess()) {
      boolean success = false;

      ServerCallResult callResult;
      try {
        doRun();
        success = true;
        callResult = new ServerCallResult(true, null);
      } catch (Throwable e) {
        LogUtil.error(getErrorMessage(), e);
        callResult = getResultForError(e);
      }

      // Related resources are refreshed only after a successful call, and this happens before
      // listeners are notified.
      if (success) {
        reloadRelated();
      }

      operationResult = new OperationResult(success, callResult);
    } else {
      operationResult = new OperationResult(false, validationResult);
    }

    if (notifySameThread)
      notifyListeners(operationResult);
    else
      new NotifyListenersRunner() {
        public void doRun() {
          BaseInteractionRunner.this.notifyListeners(operationResult);
        }
      }.execute();
  }

  /**
   * Unwraps exactly one level: a RuntimeException wrapping an IOException reports the IOException,
   * and a deeper chain still reports only the second level.
   */
  protected ServerCallResult getResultForError(Throwable e) {
    Throwable detail = e;
    if (detail.getCause() != null)
      detail = detail.getCause();

    return new ServerCallResult(false, detail);
  }

  protected void reloadRelated() {
    RelatedList relatedList = getRelated();
    if (relatedList != null) {
      for (Pair<IResource, String> pair : relatedList.getResourcesToRead()) {
        if (pair.getFirst() != null) {
          // Each reread runs synchronously on this thread with no listener. Entries with a null
          // resource are skipped.
          ReadResourceRunner<?> reloader = new ReadResourceRunner<>(pair.getFirst(), pair.getSecond(), null, service, true);
          reloader.run();
        }
      }
      for (ISimpleResource resource : relatedList.getResourcesToDelete()) {
        // Related resources marked for removal are deleted inline with no listener.
        DeleteResourceRunner destroyer = new DeleteResourceRunner(resource, null, service);
        destroyer.run();
      }
    }
  }

  protected RelatedList getRelated() {
    return null;
  }

  protected abstract String getErrorMessage();

  protected abstract void doRun();

  protected abstract void notifyListeners(OperationResult operationResult);

  protected ValidationResult validate() {
    return null;
  }
}

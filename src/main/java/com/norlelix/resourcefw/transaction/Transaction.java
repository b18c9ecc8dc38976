/*
 * Runs a batch of server create, update and delete calls on a background thread, then deletes or
 * re-reads the resources those calls affect and reports the outcome to listeners. A subclass puts
 * its calls in execute(). Each call marks the shared TransactionResult with its failure type
 * before contacting the service and clears it afterwards, so an exception leaves the failing step
 * recorded. Affected resources gather in relatedList, deduplicated by URL-based keys, and commit()
 * processes them after execute returns or throws. The running flag blocks a second start and any
 * listener change while the worker is active.
 */
package com.norlelix.resourcefw.transaction;

import com.norlelix.model.IIndexResourceCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.model.ISimpleResourceCore;
import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.asyncresources.listeners.operation.EditableResourceOperationAdapter;
import com.norlelix.resourcefw.asyncresources.listeners.operation.EditableResourceOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OperationListener;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.ResourceCreationHandler;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.related.RelatedList;
import com.norlelix.resourcefw.builder.related.RelatedListFactory;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.interaction.DeleteResourceRunner;
import com.norlelix.resourcefw.interaction.ReadResourceRunner;
import com.norlelix.resourcefw.service.NotifyListenersRunner;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.LogUtil;
import com.norlelix.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Performs server interaction transactions. A transaction is a list of resource creation-related actions, such as create, update and delete.
 * On commit, the related resources are deleted or re-read from the server, and the listeners are notified afterwards.
 * 
 *
 */
public class Transaction {
	
	/**
	 * Runs actions() only when no transaction is active and throws otherwise, so start and
	 * listener changes are refused while the flag is set.
	 */
	private abstract class SafeRunner implements Runnable {

		@Override
		public void run() {
			if(!running[0]) {
				actions();
			}
			else {
				throw new RuntimeException("Transaction is already running");
			}
			
		}
		
		public abstract void actions();
	}
	
	/**
	 * A one-element array so inner classes can update the flag; the worker also holds it as a lock
	 * for its whole run.
	 */
	private boolean[] running = new boolean[1];
	
	/**
	 * Runs execute, then commit, then listener notification, in that order, whether execute
	 * succeeds or throws. Errors from execute and commit are logged and stored as error details,
	 * and a commit error replaces an execute error.
	 */
	private class WorkerThread implements Runnable {
		
		@Override
		public void run() {
			synchronized (running) {
				running[0] = true;
				try {
					try {
						execute();
					}
					catch(Throwable t) {
						LogUtil.error("Error while performing a transaction", t);
						
						// The failure type was already set by whichever create, update or delete
						// call threw; if the throw came from other code in execute, the type stays
						// NO_FAILURE.
						transactionResult.getFailureDetails().setErrorDetails(t);
						
						try {
							commit();
						}
						catch(Throwable t2) {
							LogUtil.error("Error while committing a transaction", t2);
							transactionResult.getFailureDetails().setErrorDetails(t2);
						}
						finally {
							try {
								notifyListeners(transactionResult);
							}
							catch(Throwable t2) {
								LogUtil.error("Error while notifying a transaction listener", t2);
							}
						}
						// Returning here skips the commit on the success path below, so commit
						// runs once per transaction.
						return;
					}
					
					try {
						commit();
					}
					catch(Throwable t) {
						LogUtil.error("Error while committing a transaction", t);
						transactionResult.getFailureDetails().setErrorDetails(t);
					}
					finally {
						try {
							notifyListeners(transactionResult);
						}
						catch(Throwable t) {
							LogUtil.error("Error while notifying a transaction listener", t);
						}
					}
					
					
				}
				finally {
					// Cleared in finally, so a failed run still allows listener changes and a new
					// start afterwards.
					running[0] = false;
				}
			}
		}
	}
	
	private ResourceCoreService service;
	private RelatedList relatedList = new RelatedList();
	/**
	 * Keys built by getKey from URL plus include string, so a resource touched by several steps is
	 * read once per include string.
	 */
	private Set<String> readQueue = new HashSet<String>();
	/**
	 * URLs already queued for deletion; the same resource reached through several operations is
	 * deleted once.
	 */
	private Set<String> deleteQueue = new HashSet<String>();
	/**
	 * Operations are appended only after their service call returns without throwing.
	 */
	private List<IResourceCreation> createDone = new ArrayList<IResourceCreation>();
	private List<IResourceCreation> updateDone = new ArrayList<IResourceCreation>();
	private List<ISimpleResource> deleteDone = new ArrayList<ISimpleResource>();
	/**
	 * Shared by the worker thread and the commit listeners, and handed as this same object to
	 * every transaction listener.
	 */
	private TransactionResult transactionResult = new TransactionResult();
	
	/**
	 * Copy-on-write, so listeners can be added while notifyListeners takes its snapshot.
	 */
	private List<TransactionListener> listeners = new CopyOnWriteArrayList<TransactionListener>();
	
	/** Creates a new Transaction with the specified service.
	 * @param service Service that provides the transaction config parameters
	 */
	public Transaction (ResourceService service) {
		this(service.getTransactionInitializer());

	}
	
	public Transaction (TransactionInitializer initializer) {
		service = initializer.getService();
	}
	
	/** To override in descendants. Contains transaction code
	 */
	protected void execute() {}
	
	/** Starts a new thread and calls the execution of the code specified in {@link Transaction#execute()}. Commits the transaction afterwards, on error as well as on success, and notifies the listeners.
	 */
	public final void start() {
		
		new SafeRunner() {
			public void actions() {
				// Running from here, so a second start before the worker begins throws too.
				running[0] = true;
				// A daemon thread, so a transaction still in progress does not keep the JVM alive
				// at exit.
				Thread transactionThread = new Thread(new WorkerThread());
				transactionThread.setDaemon(true);
				transactionThread.start();				
			}
		}.run();
	}
	
	/**
	 * Deletions run before re-reads. Each read failure, whether reported to ReadListener or
	 * thrown, is recorded as READ_FAILED and the loop continues; an exception from a delete runner
	 * is not caught here, ends commit and reaches the worker's handler.
	 */
	private void commit() {
		EditableResourceOperationListener<ISimpleResource<?,?>, IResourceCreation<?,?,?>> deleteListener = new DeleteListener();
		for(ISimpleResource resource : relatedList.getResourcesToDelete()) {
			new DeleteResourceRunner(resource, deleteListener, service).run();
		}
		
		OperationListener<IResource> readListener = new ReadListener();
		for(Pair<IResource, String> pair : relatedList.getResourcesToRead()) {
			IResource resource = pair.getFirst();
			try {
				new ReadResourceRunner<IResource>(pair.getFirst(), pair.getSecond(), readListener, service, true).run();
			}
			catch(Throwable t) {
				LogUtil.error("Error while updating resources as a part of a transaction commitment", t);
				transactionResult.getCommitFailures().add(new TransactionFailureDetails(FailureType.READ_FAILED, t, resource));
			}
		}
	}
	
	/**
	 * Adds a DELETE_FAILED commit failure carrying the server error when a queued delete reports
	 * failure; successful deletes add nothing.
	 */
	private class DeleteListener extends EditableResourceOperationAdapter {

		@Override
		public void onDelete(ISimpleResource<?, ?> resource, OperationResult result) {
			if(!result.isSuccess()) {
				transactionResult.getCommitFailures().add(
						new TransactionFailureDetails(
								FailureType.DELETE_FAILED, 
								result.getServerCallResult().getError(), 
								resource));
			}
		}
	}
	
	/**
	 * Adds a READ_FAILED commit failure carrying the server error when a queued re-read reports
	 * failure.
	 */
	private class ReadListener implements OperationListener<IResource> {

		@Override
		public void onRead(IResource resource, String includePathsString, OperationResult result) {
			if(!result.isSuccess()) {
				transactionResult.getCommitFailures().add(
						new TransactionFailureDetails(
								FailureType.READ_FAILED, 
								result.getServerCallResult().getError(), 
								resource));
			}			
		}
	}
	
	
	private void notifyListeners(final TransactionResult result) {
		
		// A snapshot, so listeners added or removed during notification do not change this loop.
		final List<TransactionListener> listenersCopy = new ArrayList<TransactionListener>();
		
		synchronized (listeners) {
			listenersCopy.addAll(listeners);	
		}
		
		
		// Each listener gets the same result object through its own NotifyListenersRunner.
		for(final TransactionListener listener : listenersCopy) {
			new NotifyListenersRunner() {
				
				@Override
				public void doRun() {
					listener.onCommit(Transaction.this, result);					
				}
			}.execute();
		}
	}
	
	/** Adds a resource creation operation to the transaction
	 * @param <C> Type of resource creation class
	 * @param <I> Type of index resource class
	 * @param <S> Type of simple resource class
	 * @param creation Resource creation class that specifies the values of the resource
	 */
	protected final <C extends IResourceCreation<?, ?, ?>, I extends IIndexResource<?, ?>, S extends ISimpleResource<?, ?>> S create(IResourceCreation<C,I,S> creation) {
		
				// Marked CREATE_FAILED before any service call; if anything below throws, this
				// type and the creation stay recorded when the worker catches the exception.
				transactionResult.getFailureDetails().setFailureType(FailureType.CREATE_FAILED);
				transactionResult.getFailureDetails().setFailedCreation(creation);
				
				IIndexResourceCore parent = (IIndexResourceCore)ResourceUtil.getHandler(creation.getIndexResource()).getDelegate();
				ResourceCreationHandler handler = ResourceUtil.getHandler(creation);
				
		
				// Related resources are gathered before the create call and queued only once it
				// succeeds.
				RelatedList related = RelatedListFactory.getRelatedResources(creation);
				
				IResourceCore resultCore = service.create(parent, handler.getDefinition(), handler.getValueMap());
				S result = (S)ResourceFactory.createWrapper(resultCore);
				
				// The parent index is queued for a re-read with an empty include string; for URL
				// "/items" the key is "/items&".
				queueRead(creation.getIndexResource(), "");
				queueList(related);
				createDone.add(creation);
				
				// Reached only when every step above returned, so the marker is reset for the next
				// operation.
				transactionResult.getFailureDetails().setFailureType(FailureType.NO_FAILURE);
				
				return result;
	}
	
	
	/** Adds a resource update operation to the transaction
	 * @param change Resource creation class that specifies the new values of the resource
	 */
	protected final void update(final IResourceCreation change) {
				
				transactionResult.getFailureDetails().setFailureType(FailureType.UPDATE_FAILED);
				transactionResult.getFailureDetails().setFailedCreation(change);

			
				ResourceCreationHandler handler = ResourceUtil.getHandler(change);
				RelatedList related = RelatedListFactory.getRelatedResources(change);
				
				// The update targets the existing resource's own core, unlike create, which
				// targets the parent index.
				ISimpleResourceCore callCore = (ISimpleResourceCore)ResourceUtil.getHandler(change.getSimpleResource()).getDelegate();
				service.update(callCore, handler.getDefinition(), handler.getValueMap());
				
				// No index re-read is queued for an update; only the related resources are
				// refreshed.
				queueList(related);
				updateDone.add(change);
				
				transactionResult.getFailureDetails().setFailureType(FailureType.NO_FAILURE);
	}

	
	/** Adds a resource deletion operation to the transaction
	 * @param resource Resource to delete
	 * @param index Index resource that contains the resource to delete
	 */
	protected final void delete(ISimpleResource resource, IIndexResource index) {	
				
		// Failure is tracked by resource rather than by creation, which matches what
		// getFailedResource returns for DELETE_FAILED.
		transactionResult.getFailureDetails().setFailureType(FailureType.DELETE_FAILED);
		transactionResult.getFailureDetails().setFailedResource(resource);
		
		RelatedList related = RelatedListFactory.getRelatedResources(resource);
		
		service.delete(ResourceUtil.getHandler(resource).getDelegate());
		
		queueRead(index, "");
		queueList(related);
		
		deleteDone.add(resource);
		
		transactionResult.getFailureDetails().setFailureType(FailureType.NO_FAILURE);
	}
	
	/**
	 * Adds the pair only when its key is new, keeping readQueue and relatedList in step.
	 */
	private void queueRead(IResource resource, String includeString) {
		String key = getKey(resource, includeString);
		
		if(!readQueue.contains(key)) {
			readQueue.add(key);
			relatedList.getResourcesToRead().add(new Pair<IResource,String>(resource, includeString));
		}
	}
	
	
	/**
	 * A null list adds nothing. Reads are deduplicated by URL plus include string, deletes by URL
	 * alone.
	 */
	private void queueList(RelatedList list) {
		
		if(list != null) {
			for(Pair<IResource, String> pair : list.getResourcesToRead()) {
				String key = getKey(pair.getFirst(), pair.getSecond());
				if(!readQueue.contains(key)) {
					readQueue.add(key);
					relatedList.getResourcesToRead().add(pair);
				}
			}
			
			for(ISimpleResource resource : list.getResourcesToDelete()) {
				if(!deleteQueue.contains(resource.getUrl())) {
					deleteQueue.add(resource.getUrl());
					relatedList.getResourcesToDelete().add(resource);
				}
			}
		}
	}
	
	/**
	 * String.valueOf turns a null URL into "null" instead of throwing; URL "/a" with include "b"
	 * gives "/a&b".
	 */
	private String getKey(IResource resource, String includeString) {
		return new StringBuilder(String.valueOf(resource.getUrl())).append("&").append(includeString).toString();
	}
	
	/**
	 * Throws while a transaction is running, so listeners can only change before start or after
	 * the worker finishes.
	 */
	public void addTransactionListener(final TransactionListener listener) {
		new SafeRunner() {
			public void actions() {
				listeners.add(listener);
			}
		}.run();
		
	}
	
	/**
	 * Subject to the same running check as addTransactionListener.
	 */
	public void removeTransactionListener(final TransactionListener listener) {
		new SafeRunner() {
			public void actions() {
				listeners.remove(listener);
			}
		}.run();
	}
}

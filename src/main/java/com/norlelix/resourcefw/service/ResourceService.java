/*
 * Single process-wide facade over the resource core service. create builds the instance once, with
 * a thread pool, and later create calls return it unchanged until destroy clears the reference.
 * Reads, creates, updates and deletes are wrapped in runner objects and run off the calling
 * thread, so results reach callers through listeners. After login, setRootShop must run before
 * startPolling, checkNewOrders or software error data can work, because it builds the event
 * processor and order checkers these use.
 */
package com.norlelix.resourcefw.service;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.model.IBinaryResourcesCore;
import com.norlelix.model.IOrdersCore;
import com.norlelix.model.IPOSOrdersCore;
import com.norlelix.model.datatypes.TransportException;
import com.norlelix.resourcefw.asyncresources.IBinaryResource;
import com.norlelix.resourcefw.asyncresources.IBinaryResources;
import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IPOSOrders;
import com.norlelix.resourcefw.asyncresources.IPeer;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.asyncresources.ISoftwareErrors;
import com.norlelix.resourcefw.asyncresources.listeners.operation.BinaryResourceOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.BinaryResourcesOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.EditableResourceOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ObserverOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrdersOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.POSOrdersOperationListener;
import com.norlelix.resourcefw.builder.IServerEventListener;
import com.norlelix.resourcefw.builder.OrderChecker;
import com.norlelix.resourcefw.builder.PosOrderChecker;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.ResourceCreationFactory;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.ServerEventProcessor;
import com.norlelix.resourcefw.builder.ShadowLoader;
import com.norlelix.resourcefw.builder.definitions.BinaryResourceDefinition;
import com.norlelix.resourcefw.builder.definitions.BinaryResourcesDefinition;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.builder.definitions.POSOrdersDefinition;
import com.norlelix.resourcefw.builder.definitions.SoftwareErrorsDefinition;
import com.norlelix.resourcefw.creation.IObserverCreation;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.creation.ValidationResult;
import com.norlelix.resourcefw.interaction.CreateResourceRunner;
import com.norlelix.resourcefw.interaction.DefaultTransportAccess;
import com.norlelix.resourcefw.interaction.DeleteResourceRunner;
import com.norlelix.resourcefw.interaction.ITransportAccess;
import com.norlelix.resourcefw.interaction.LoginSequence;
import com.norlelix.resourcefw.interaction.ReadResourceRunner;
import com.norlelix.resourcefw.interaction.UpdateResourceRunner;
import com.norlelix.resourcefw.log.ResourceAppender;
import com.norlelix.resourcefw.test.ScenarioSaver;
import com.norlelix.resourcefw.transaction.TransactionInitializer;
import com.norlelix.resourcefw.util.OrdersUtil;
import com.norlelix.util.DateUtil;
import com.norlelix.util.ICompletionListener;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ResourceService 
{
	private static ResourceService instance = null;
	
	/**
	 * Uses the one address for both the main and the POS access.
	 */
	public static ResourceService create(String address, String peersRelativeUrl, String login)
	{
		return create(new DefaultTransportAccess(address, address), peersRelativeUrl, login);
	}
	
	public static ResourceService create(String address, String posAddress, String peersRelativeUrl, String login)
	{
		return create(new DefaultTransportAccess(address, posAddress), peersRelativeUrl, login);
	}
	
	/**
	 * When an instance already exists its arguments are ignored, so a different address or login
	 * needs destroy first.
	 */
	public static ResourceService create(ITransportAccess access, String peersRelativeUrl, String login)
	{
		if (instance == null) {
			instance = new ResourceService(access, peersRelativeUrl, login);
		}
		return instance;
	}
	
	/**
	 * Only drops the reference; it does not call stop, so threads, checkers and the core keep
	 * running unless stop ran before.
	 */
	public static void destroy()
	{
		instance = null;
	}
	
	public static ResourceService getInstance() 
	{
		if (instance != null) {
			return instance;
		} else {
			throw new IllegalStateException("ResourceService isn't initialized. Use ResourceService.create(...) to initialize it.");
		}
	}
	
	/**
	 * Passed to every runner, checker and loader built here, and serves as the cache for list
	 * reads.
	 */
	private ResourceCoreService coreService;
	
	/**
	 * May stay null; kept so setRootShop can hand it to the event processor built later.
	 */
	private ErrorHandler errorHandler = null;
	
	
	/**
	 * Used only when ModelParameters.useThreadPool is set; otherwise each task gets its own
	 * thread.
	 */
	private ThreadPoolExecutor threadPool;
	
	private IShop rootShop;
	
	/**
	 * Both checkers stay null in test runs and until setRootShop, and stop relies on them being
	 * set together.
	 */
	private OrderChecker orderChecker = null;
	private PosOrderChecker posOrderChecker = null;
	
	private TransactionInitializer transactionInitializer;
	private IPeer peer;
	
	private Thread shadowRunnerThread;

	private IServerEventListener eventListener;
	
	private ResourceService(ITransportAccess access, String peersRelativeUrl, String login)
	{
		coreService = new ResourceCoreService(access, peersRelativeUrl, login);
		
		// With an unbounded queue the pool starts threads only up to corePoolSize; further tasks
		// wait in the queue instead of growing the pool.
		threadPool = new ThreadPoolExecutor( 
				ModelParameters.corePoolSize, ModelParameters.maxPoolSize, ModelParameters.keepAliveTime, 
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>() );
		
		// Rejection happens only once the pool is shut down; the task is then logged and dropped,
		// and its listener never hears back.
		threadPool.setRejectedExecutionHandler( new RejectedExecutionHandler() {
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
				LogUtil.error("Rejected execution: " + r );
			}
		} );
	}
	
	/**
	 * Each call returns a new sequence sharing this service's core; its outcome reaches the given
	 * listener.
	 */
	public LoginSequence getLoginSequence(String shopName, String password, String shopsRelativeUrl, LoginListener listener)
	{
		return new LoginSequence( coreService, shopName, password, shopsRelativeUrl, listener );
	}
	
	/**
	 * The event processor must exist before the order checker, which is built with it, and the
	 * error handler set so far is handed over at once. Each call registers another event processor
	 * and, when enabled, starts another loader thread.
	 */
	public void setRootShop(IShop shop)
	{
		this.rootShop = shop;
		
		if (ModelParameters.lauchShadowRunner) {
			shadowRunnerThread = new Thread(new ShadowLoader(coreService, rootShop) );
			shadowRunnerThread.setDaemon(true);
			shadowRunnerThread.start();
		}
		
		eventListener = new ServerEventProcessor(rootShop, coreService);
		eventListener.setErrorHandler(errorHandler);
		coreService.addServerEventListener(eventListener);

		if (!ModelParameters.testRun) {
			// Seeded with the root shop's orders since today and the event processor; skipped in
			// test runs.
			orderChecker = new OrderChecker(
					OrdersUtil.getInstance(this.rootShop).getOrdersSinceToday(),
					coreService, 
					eventListener);
			posOrderChecker = new PosOrderChecker(this); 
		}
		// Software errors can be sent once the shop that reports them is known.
		if (ModelParameters.sendLogsToServer) {
			ResourceAppender.setActive(true);
		}
		// A recording starts once the shop is known; its login lines come from the cached shop.
		if (ModelParameters.saveTransactions) {
			ScenarioSaver.start();
		}
	}
	
	public IShop getRootShop()
	{
		if (rootShop == null && coreService.getRootShop() != null) {
			return (IShop) ResourceFactory.createWrapper(coreService.getRootShop());
		} else {
			return rootShop;
		}
	}
	
	public void stop()
	{
		try {
			// Shutdown order is loader, order checkers, pool, then core; a TransportException from
			// these steps becomes an unchecked RuntimeException.
			if (shadowRunnerThread != null && shadowRunnerThread.isAlive()) {
				shadowRunnerThread.interrupt();
			}
			if (orderChecker != null) {
				// The finally stops the POS checker even when stopping the order checker throws.
				try {
					orderChecker.stop();
				} finally {
					posOrderChecker.stop();
				}
			}
			// Interrupts running tasks and discards queued ones, whose listeners are never called.
			threadPool.shutdownNow();
			coreService.stop();
			// A recording is started with the root shop.
			if (ModelParameters.saveTransactions && rootShop != null) {
				ScenarioSaver.done();
			}
		} catch (TransportException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Outside test runs setRootShop must come first, since the checkers it builds are started
	 * here.
	 */
	public void startPolling()
	{
		coreService.startPeerListener();
		orderChecker.start();
		posOrderChecker.start();
	}
	
	/**
	 * Runs one poll of the shared order checker on a worker thread; throws before setRootShop or
	 * in test runs, where no checker exists.
	 */
	public void checkNewOrders(String includeString, ICompletionListener<Collection<IOrder>> listener)
	{
		if (orderChecker != null) {
			orderChecker.setOnePollProperties(includeString, listener);
			runInNewThread(orderChecker);
		} else {
			throw new IllegalStateException("Order checker isn't initialized");
		}
	}
	
	/**
	 * T is unchecked: a caller asking for the wrong creation type gets a ClassCastException where
	 * the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <T extends IResourceCreation> T createResourceData(IIndexResource parent)
	{
		return (T) ResourceCreationFactory.create(parent);
	}

	/**
	 * Create, read, update and delete return at once; each runner does the work on another thread
	 * and reports to the listener.
	 */
	public void create(IResourceCreation creation, EditableResourceOperationListener listener)
	{
		runInNewThread(new CreateResourceRunner(creation, listener, coreService));
	}

	public <T extends IResource> void read(T resource, OperationListener<T> listener)
	{
		read( resource, resource.getDefaultInclude(), listener );
	}
	
	public <T extends IResource> void read(T resource, String includeStr, OperationListener<T> listener)
	{
		runInNewThread(new ReadResourceRunner<T>(resource, includeStr, listener, coreService));
	}
	
	public void update(IResourceCreation creation, EditableResourceOperationListener listener)
	{
		runInNewThread(new UpdateResourceRunner(creation, listener, coreService));
	}
	public void delete(ISimpleResource resource, IIndexResource parent, EditableResourceOperationListener listener)
	{
		runInNewThread(new DeleteResourceRunner(resource, parent, listener, coreService));
	}
	
	/**
	 * Three link forms: a URL ending in a numeric id is read as one resource; a link("...")
	 * reference becomes a file-name query on the shop's binary resources; any other link is read
	 * as a list URL.
	 */
	public void readBinaryResource(String link, final IShop shop, final BinaryResourceOperationListener listener)
	{
		String url = link;
		// String.matches must cover the whole link, so the numeric id has to be the last path
		// segment with nothing after it.
		if (url.matches("https?://.*/\\d+$")) {
			IBinaryResourceCore targetCore = ResourceCoreFactory.createEmpty(new BinaryResourceDefinition(), url);
			IBinaryResource target = (IBinaryResource) ResourceFactory.createWrapper(targetCore);
			read(target, listener);
		} else {
			// A link("...") reference is looked up by file name in the shop's binary resources
			if (url.matches("^link.*")) {
				// The shop is dereferenced only on this branch. For link("logo.png?v=2") the three
				// replacements leave logo.png, giving the shop URL plus
				// /binary_resources?file_name=logo.png.
				url = shop.getUrl() + "/binary_resources";
				String fileName = link.replaceAll("^link\\(\\\"", "").replaceAll("\\\"\\)", "").replaceAll("\\?.*", "");
				url += "?file_name=" + fileName;
			}
			// Reuses a cached list core for this exact URL when present, otherwise starts from an
			// empty one.
			IBinaryResourcesCore resultCore = (IBinaryResourcesCore) coreService.getCacheManager().getFromCache(url);
			if (resultCore == null) {
				resultCore = ResourceCoreFactory.createEmpty(new BinaryResourcesDefinition(), url);
			}
			IBinaryResources resultList = (IBinaryResources) ResourceFactory.createWrapper(resultCore);
			read(resultList, "binary_resource", new BinaryResourcesOperationListener() {
				@Override
				public void onRead(IBinaryResources resource, String includeString,
						OperationResult result) 
				{
					IBinaryResource resultResource = null;
					if (resource.getItems().size() > 0) {
						resultResource = resource.getItems().iterator().next();
						// Reads the first match on this same worker thread with an empty include
						// and reports straight to the caller's listener.
						new ReadResourceRunner<IBinaryResource>(resultResource, "", listener, coreService).run();
					} else {
						// No match: a successful list read becomes a not-found failure, while a
						// failed read passes its own result on, with a null resource.
						listener.onRead(null,  "", result.isSuccess() ? new OperationResult(false, new ValidationResult(false, "Binary resource isn't found")) : result);
					}
					
				}
			});
		}
	}
	
	public void monitorResource(IResource resource, ObserverOperationListener listener)
	{
		// The peer wrapper is made once; without a peer in the core, monitoring throws
		// IllegalStateException.
		if (peer == null) {
			if (coreService.getPeer() != null) {
				peer = (IPeer) ResourceFactory.createWrapper(coreService.getPeer());
			} else {
				throw new IllegalStateException("Can't monitor resources in the current mode");
			}
		}
		
		// The observer creation lives under the peer's observers list; the resource is registered
		// with the core before the asynchronous create is sent.
		IObserverCreation observerCreation = (IObserverCreation) createResourceData(peer.getObservers());
		observerCreation.setResource(resource);
		coreService.registerMonitored(resource);
		create(observerCreation, listener);
	}
	

	public IOrders readOrdersForPeriod(IShop shop, Date start, Date end, 
			OrdersOperationListener listener)
	{
		return readOrdersForPeriod( shop, start, end, "", listener );
	}
	
	/**
	 * Puts ? before the first parameter and & after it, dates in GMT: start and end give
	 * /orders?after=S&before=E, end alone gives /orders?before=E.
	 */
	public IPOSOrders readPOSOrdersForPeriod(Date start, Date end, POSOrdersOperationListener listener)
	{
		String url = coreService.getPosBaseUrl() + "/orders" ;
		String junction = "?";
		if (start != null) {
			String startStr = DateUtil.formatDateInGMT(start);
			url += junction + "after=" + startStr;
			junction = "&";
		}
		
		if (end != null) {
			String endStr = DateUtil.formatDateInGMT(end);
			url += junction + "before=" + endStr;
		}

		return readFilteredPOSOrders(url, "", listener);
	}
	
	public IPOSOrders readUnseenPosOrders(POSOrdersOperationListener listener)
	{
		return readFilteredPOSOrders(
				coreService.getPosBaseUrl() + "/new_orders?seen_in_peppershop=false", 
				"",
				listener);
	}
	
	/**
	 * Same query building as the POS variant, on the shop's URL; distinct periods give distinct
	 * URLs and so distinct cache entries.
	 */
	public IOrders readOrdersForPeriod(IShop shop, Date start, Date end, 
			String includeString, OrdersOperationListener listener)
	{
		String url = shop.getUrl() + "/orders";
		String junction = "?";
		if (start != null) {
			String startStr = DateUtil.formatDateInGMT(start);
			url += junction + "after=" + startStr;
			junction = "&";
		}
		
		if (end != null) {
			String endStr = DateUtil.formatDateInGMT(end);
			url += junction + "before=" + endStr;
		}
		return readFilteredOrders(url, includeString, listener);
	}
	
	public IOrders readUnseenOrders(IShop shop, String includeString, OrdersOperationListener listener)
	{
		// The cast picks the OperationListener overload; without it overload resolution would
		// choose this method again and recurse without end.
		return readUnseenOrders(shop, includeString, (OperationListener<IOrders>) listener);
	}

	public IOrders readUnseenOrders(IShop shop, String includeString, OperationListener<IOrders> listener)
	{
		String url = shop.getOrders().getUrl() + "?filter=unseen";  
		return readFilteredOrders(url, includeString, listener);
	}


	/**
	 * The cache key is the full URL with its query; the wrapper is returned before the read
	 * finishes, and results arrive through the listener.
	 */
	private IOrders readFilteredOrders(String url, String includeString, OperationListener<IOrders> listener)
	{
		IOrdersCore resultCore = (IOrdersCore) coreService.getCacheManager().getFromCache(url);
		if (resultCore == null) {
			resultCore   = ResourceCoreFactory.createEmpty(new OrdersDefinition(), url);      	
		}
		IOrders result = (IOrders) ResourceFactory.createWrapper(resultCore);
		read(result, includeString, listener);
		return result;
	}
	
	private IPOSOrders readFilteredPOSOrders(String url, String includeString, OperationListener<IPOSOrders> listener)
	{
		IPOSOrdersCore resultCore = (IPOSOrdersCore) coreService.getCacheManager().getFromCache(url);
		if (resultCore == null) {
			resultCore = ResourceCoreFactory.createEmpty(new POSOrdersDefinition(), url);      	
		}
		IPOSOrders result = (IPOSOrders) ResourceFactory.createWrapper(resultCore);
		// The POS service sends no events that would refresh a cached list, so it is always asked.
		runInNewThread(new ReadResourceRunner<IPOSOrders>(result, includeString, listener, coreService, true));
		return result;
	}
	
	/**
	 * Strips /shops/<digits> from the root shop URL, so .../api/shops/12 becomes
	 * .../api/software_errors; returns null before setRootShop.
	 */
	public ISoftwareErrorCreation createSoftwareErorData()
	{
		if (rootShop != null) {
			String url = rootShop.getUrl().replaceAll("/shops/\\d+", "") + "/software_errors";
			ISoftwareErrors parent = (ISoftwareErrors) ResourceFactory.createWrapper(ResourceCoreFactory.createEmpty(new SoftwareErrorsDefinition(), url));
			return (ISoftwareErrorCreation) createResourceData(parent);
		} else {
			return null;
		} 
	}
	
	/**
	 * Threads started here are outside the pool, so stop's shutdownNow does not reach them.
	 */
	private void runInNewThread(Runnable runner)
	{
		if (ModelParameters.useThreadPool) {
			threadPool.execute(runner);
		} else {
			new Thread(runner).start();
		}
	}

	public TransactionInitializer getTransactionInitializer()
	{
		if (transactionInitializer == null) {
			transactionInitializer = new TransactionInitializer(coreService); 
		}
		return transactionInitializer;
	}

	public ErrorHandler getErrorHandler() 
	{
		return errorHandler;
	}

	/**
	 * Forwards to the event processor if it exists; otherwise setRootShop passes the handler on
	 * when it builds one.
	 */
	public void setErrorHandler(ErrorHandler errorHandler) 
	{
		this.errorHandler = errorHandler;
		if (eventListener != null) {
			eventListener.setErrorHandler(errorHandler);
		}
	}
	
	public void addConnectionListener(ConnectionListener listener)
	{
		coreService.addConnectionListener(listener);
	}
	
	public void removeConnectionListener(ConnectionListener listener)
	{
		coreService.removeConnectionListener(listener);
	}
}

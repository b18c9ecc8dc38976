/*
 * Runs the resource service's jobs over HTTP against a ShopServer that serves data seeded from a
 * folder. The JVM's proxy properties point at that server, so requests for the fixed host name
 * arrive there. Most tests begin with login, which stores the service in a field that tearDown
 * stops and destroys. Listener callbacks push their arguments into one shared blocking queue.
 * answer takes the next entry in arrival order, waits at most twenty seconds, and fails on an
 * unsuccessful operation result, so a test reads its answers in the order the listeners delivered
 * them.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.model.IEventCore;
import com.norlelix.model.IOrdersCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.model.datatypes.OrderPaymentStatus;
import com.norlelix.resourcefw.Hacks;
import com.norlelix.resourcefw.asyncresources.IBinaryResource;
import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IPOSOrder;
import com.norlelix.resourcefw.asyncresources.IPOSOrders;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.ISoftwareError;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.asyncresources.listeners.operation.BinaryResourceOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrderOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrdersOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.POSOrderOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.POSOrdersOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ProductOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.SoftwareErrorOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.WorkflowStateOperationListener;
import com.norlelix.resourcefw.builder.IServerEventListener;
import com.norlelix.resourcefw.builder.OrderChecker;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.SaxBuilder;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductDefinition;
import com.norlelix.resourcefw.builder.parsers.POSWorkflowLogParser;
import com.norlelix.resourcefw.builder.parsers.ValueParser;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.resourcefw.creation.IOrderCreation;
import com.norlelix.resourcefw.creation.IPOSOrderCreation;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;
import com.norlelix.resourcefw.creation.IWorkflowStateCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.interaction.DefaultTransportAccess;
import com.norlelix.resourcefw.interaction.ITransportAccess;
import com.norlelix.resourcefw.log.ResourceAppender;
import com.norlelix.resourcefw.service.ErrorHandler;
import com.norlelix.resourcefw.service.LoginListener;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.resourcefw.service.StubbornLoader;
import com.norlelix.resourcefw.service.WorkflowActionSupport;
import com.norlelix.resourcefw.tools.LogAnalizer;
import com.norlelix.resourcefw.transaction.Transaction;
import com.norlelix.resourcefw.transaction.TransactionListener;
import com.norlelix.resourcefw.transaction.TransactionResult;
import com.norlelix.resourcefw.util.OrdersUtil;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.FileSystem;
import com.norlelix.util.ICompletionListener;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Appender;
import org.xml.sax.helpers.AttributesImpl;

import shopserver.ShopServer;

/**
 * The library's jobs over real HTTP, through Transport, against the stand-in shop server started
 * on a free port of this machine and reached by the JVM's proxy settings.
 */
public class TestStandInJobs extends ResourceTestBase {
	/**
	 * Host name the client addresses; requests for it reach the local server only through the
	 * proxy properties set in setUp.
	 */
	private static final String HOST = "http://shop.example:3000";

	private ShopServer server;
	private ResourceService service;
	/**
	 * Unbounded queue shared by every listener of a test, so adding an answer never blocks the
	 * callback.
	 */
	private BlockingQueue<Object[]> answers = new LinkedBlockingQueue<Object[]>();

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The server reads its seed data from this folder, and getPort reports the port it
		// actually took after starting on port 0.
		server = new ShopServer(new File("stubs/shopserver/seed"));
		server.start(0);
		// These properties are JVM-wide and tearDown leaves them set, so every plain http
		// connection opened afterwards in this JVM goes to the proxy address.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@Override
	protected void tearDown() throws Exception {
		// service is null when a test never logged in, or already stopped and cleared it itself,
		// as the replay and restart tests do.
		if (service != null) {
			service.stop();
		}
		ResourceService.destroy();
		// Also runs when a test already stopped the server, as the replay and stubborn-loader
		// tests do.
		server.stop();
	}

	/**
	 * Overload for tests that talk to the live server; the replay test passes its own
	 * ITransportAccess to the other overload instead.
	 */
	private IShop login(String address, String shopName) {
		return login(new DefaultTransportAccess(address, address), shopName);
	}

	private IShop login(ITransportAccess access, String shopName) {
		// Each login replaces the service field, so tearDown stops only the most recent service.
		service = ResourceService.create(access, "peers", "");
		// One-element array lets the anonymous listener hand the shop back, since a local captured
		// by an inner class must be final.
		final IShop[] shop = new IShop[1];
		// shop[0] is read right after run() returns, so this relies on onLogin having been called
		// by then; if it was not, null is stored and returned.
		service.getLoginSequence(shopName, "<password>", "shops", new LoginListener() {
			public void onLogin(IShop rootShop) {
				shop[0] = rootShop;
			}

			public void onFailure(Throwable error) {
				throw new RuntimeException(error);
			}

			public void onShopNotFound() {
				fail("Shop not found");
			}

			public void onBadCredentials() {
				fail("Bad credentials");
			}

			public void onProgress(double percent) {
			}

			public void onInterrupt() {
			}
		}).run();
		// The shop also becomes the service's root shop, which testPosOrders later reads back
		// through getRootShop.
		service.setRootShop(shop[0]);
		return shop[0];
	}

	/** The next thing a listener handed over: the resource first, the operation result last. */
	private Object[] answer() throws InterruptedException {
		// A null poll means no listener answered within twenty seconds, and it fails with a
		// message rather than a NullPointerException further on.
		Object[] result = answers.poll(20, TimeUnit.SECONDS);
		assertNotNull("No answer from the service", result);
		// Only entries whose last element is an OperationResult are checked, so the checker,
		// commit and loader answers, which carry none, pass through untouched.
		if (result[result.length - 1] instanceof OperationResult) {
			OperationResult operationResult = (OperationResult) result[result.length - 1];
			// A failure that has a server call result is rethrown with the server's error so the
			// report shows the cause; one without it fails at the plain assertTrue.
			if (!operationResult.isSuccess() && operationResult.getServerCallResult() != null) {
				throw new AssertionError(operationResult.getServerCallResult().getError());
			}
			assertTrue(operationResult.isSuccess());
		}
		return result;
	}

	public void testLoginAndReadWithInclude() throws Exception {
		// Login alone must already give the shop its address and its five seeded products.
		IShop shop = login(HOST, "shop-one");
		assertEquals(HOST + "/shops/2", shop.getUrl());
		assertEquals(5, shop.getProducts().getItems().size());

		// The include string asks for the order items and the buyer of each order, and the
		// assertions below show both are filled by this single read.
		service.read(shop.getOrders(), "order.(order_items.order_item+buyer)", new OrdersOperationListener() {
			public void onRead(IOrders orders, String include, OperationResult result) {
				answers.add(new Object[] { orders, result });
			}
		});
		IOrders orders = (IOrders) answer()[0];
		assertEquals(2, orders.getItems().size());
		IOrder order = orders.getItems().iterator().next();
		assertEquals("Meier", order.getBuyer().getLastName());
		assertEquals("Margherita", order.getOrderItems().getItems().iterator().next().getName());
	}

	/** A move reads the lists of both parents; a delete with a parent reads the parent again. */
	public void testCreateMoveDeleteProduct() throws Exception {
		IShop shop = login(HOST, "shop-one");
		IProduct pizzas = null;
		IProduct drinks = null;
		// Finds the two categories by name; if either is missing, null goes into the later
		// setParent calls.
		for (IProduct product : shop.getProducts().getItems()) {
			if (product.getName().equals("Pizzas")) {
				pizzas = product;
			} else if (product.getName().equals("Drinks")) {
				drinks = product;
			}
		}
		ProductOperationListener listener = new ProductOperationListener() {
			public void onCreate(IProductCreation creation, IProduct product, OperationResult result) {
				answers.add(new Object[] { product, result });
			}

			public void onUpdate(IProductCreation creation, IProduct product, OperationResult result) {
				answers.add(new Object[] { product, result });
			}

			public void onDelete(IProduct product, OperationResult result) {
				answers.add(new Object[] { product, result });
			}
		};
		// A creation taken from the products list starts blank; it is filled as a non-category
		// product under Pizzas carrying a unit price property.
		IProductCreation creation = service.createResourceData(shop.getProducts());
		creation.setName("Quattro");
		creation.setCategory(false);
		creation.setParent(pizzas);
		creation.getPropertyDefinitions().addItem("unit_price", "11.50EUR");
		service.create(creation, listener);
		IProduct created = (IProduct) answer()[0];
		// The shop held five products at login, and the new product is expected at the next
		// number, six.
		assertEquals(HOST + "/shops/2/products/6", created.getUrl());
		assertEquals("11.50EUR", created.getPropertyDefinitions().getPrice());

		// The creation taken from the created product has only its parent changed, which turns the
		// update into a move.
		IProductCreation move = created.getResourceCreation();
		move.setParent(drinks);
		service.update(move, listener);
		assertEquals(drinks, ((IProduct) answer()[0]).getParent());
		// After the move the cache holds the product list filtered by the new parent, which shows
		// that list was read again.
		assertNotNull(CacheManager.getInstance().getFromCache(HOST + "/shops/2/products/?parent=5"));

		// Deleting with the products list as parent has that list read again, so the loop below
		// finds no item at the deleted address.
		service.delete(created, shop.getProducts(), listener);
		answer();
		for (IProduct product : shop.getProducts().getItems()) {
			assertFalse(product.getUrl().equals(created.getUrl()));
		}
	}

	/**
	 * Orders: for a period, unseen, order attributes entered and updated,
	 * deleted with a parent.
	 */
	public void testOrders() throws Exception {
		IShop shop = login(HOST, "shop-one");
		OrdersOperationListener listener = new OrdersOperationListener() {
			public void onRead(IOrders orders, String include, OperationResult result) {
				answers.add(new Object[] { orders, result });
			}
		};
		// The period bounds are parsed in GMT so they do not shift with the machine's time zone;
		// the one-day range holds one seeded order.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("GMT"));
		service.readOrdersForPeriod(shop, day.parse("2026-12-16"), day.parse("2026-12-17"), listener);
		IOrders period = (IOrders) answer()[0];
		assertEquals(1, period.getItems().size());
		IOrder order = period.getItems().iterator().next();
		assertEquals("2/2", order.getOrderRef());
		service.readUnseenOrders(shop, "", listener);
		IOrders unseen = (IOrders) answer()[0];
		assertEquals(1, unseen.getItems().size());
		assertFalse(unseen.getItems().iterator().next().isSeen());

		// The loop keeps the last state that has any actions, so accepted ends as the last such
		// state in list order, or null when none has any.
		IWorkflowState accepted = null;
		for (IWorkflowState state : shop.getWorkflowStates().getItems()) {
			if (state.getActions().getItems().size() > 0) {
				accepted = state;
			}
		}
		// The support collects the order attributes that the state's actions ask the user to
		// enter; the first gets a value, and apply copies the values into the order's creation
		// before the update.
		WorkflowActionSupport support = new WorkflowActionSupport(accepted);
		OrderAttributeDeclaration<?> declaration = support.getAttributesToEnter(order).iterator().next();
		support.setValue(declaration, "19:30");
		IOrderCreation creation = order.getResourceCreation();
		support.apply(creation);
		OrderOperationListener orderListener = new OrderOperationListener() {
			public void onUpdate(IOrderCreation creation, IOrder order, OperationResult result) {
				answers.add(new Object[] { order, result });
			}

			public void onDelete(IOrder order, OperationResult result) {
				answers.add(new Object[] { order, result });
			}
		};
		service.update(creation, orderListener);
		answer();
		// The entered value is stored under delivery_time while table keeps its earlier value, so
		// the update does not drop attributes it did not set.
		assertEquals("19:30", order.getOrderAttributes().getItem("delivery_time").getValue());
		assertEquals("5", order.getOrderAttributes().getItem("table").getValue().toString());

		// The orders list held two orders before, so one must remain after this delete with the
		// list as parent.
		service.delete(order, shop.getOrders(), orderListener);
		answer();
		assertEquals(1, shop.getOrders().getItems().size());
	}

	/**
	 * The order checker reads today's orders; orders it had not seen go to the one-poll listener and
	 * on as a server event, once.
	 */
	public void testOrderChecker() throws Exception {
		IShop shop = login(HOST, "shop-one");
		// The checker gets its own core service on the same address, separate from the service
		// created at login.
		ResourceCoreService coreService = new ResourceCoreService(new DefaultTransportAccess(HOST, HOST), "peers", "");
		// Events go into the queue as a one-element array with no OperationResult, so answer
		// returns them unchecked.
		IServerEventListener events = new IServerEventListener() {
			public void onServerEvent(IResourceCore resource, IEventCore event) {
				answers.add(new Object[] { resource });
			}

			public boolean isProcessingServerEvent() {
				return false;
			}

			public void setErrorHandler(ErrorHandler errorHandler) {
			}
		};
		// The checker starts from the orders since today that OrdersUtil holds for the shop, and
		// the first run must report no new orders.
		OrderChecker checker = new OrderChecker(OrdersUtil.getInstance(shop).getOrdersSinceToday(), coreService, events);
		ICompletionListener<Collection<IOrder>> newOrders = new ICompletionListener<Collection<IOrder>>() {
			public void complete(Collection<IOrder> orders) {
				answers.add(new Object[] { orders });
			}
		};
		// The one-poll listener is set again before every run, and each run is expected to answer
		// into newOrders.
		checker.setOnePollProperties("", newOrders);
		checker.run();
		assertEquals(0, ((Collection<?>) answer()[0]).size());

		IOrderCreation creation = service.createResourceData(shop.getOrders());
		// The created order is marked unseen so the next run of the checker has something new to
		// find.
		creation.setSeen(false);
		service.create(creation, new OrderOperationListener() {
			public void onCreate(IOrderCreation creation, IOrder order, OperationResult result) {
				answers.add(new Object[] { order, result });
			}
		});
		IOrder created = (IOrder) answer()[0];
		checker.setOnePollProperties("", newOrders);
		checker.run();
		// This run answers twice: first the server event, whose url has its after parameter cut
		// off before comparing, then the collection holding the created order.
		assertEquals(HOST + "/shops/2/orders?after=", ((IResourceCore) answer()[0]).getUrl().replaceAll("after=.*", "after="));
		Collection<?> found = (Collection<?>) answer()[0];
		assertEquals(1, found.size());
		assertEquals(created, found.iterator().next());

		// A third run reports nothing, so a new order is passed on only once.
		checker.setOnePollProperties("", newOrders);
		checker.run();
		assertEquals(0, ((Collection<?>) answer()[0]).size());
	}

	/** A session recorded with saveTransactions on replays through MockTransportAccess. */
	public void testRecordedSessionReplays() throws Exception {
		File folder = new File(ResourcefwTest.SCENARIO_PATH);
		// Listing the folder before recording lets the new scenario be found by difference
		// afterwards.
		List<String> before = Arrays.asList(folder.list());
		// saveTransactions is a static switch, so it is turned off again right after the recorded
		// session and the later logins do not record.
		ModelParameters.saveTransactions = true;
		List<String> recorded = session(login(HOST, "shop-one"));
		// The recording service is stopped and cleared so the replay login creates a fresh one and
		// tearDown does not stop it a second time.
		service.stop();
		service = null;
		ResourceService.destroy();
		ModelParameters.saveTransactions = false;
		String scenario = null;
		// Takes a name that is new since the first listing and ends in .tsc; if several appear,
		// the last one listed wins.
		for (String name : folder.list()) {
			if (!before.contains(name) && name.endsWith(".tsc")) {
				scenario = name;
			}
		}
		assertNotNull(scenario);
		try {
			// With the server stopped, the replayed session can only be answered from the recorded
			// files, and it must give the same lines as the live one.
			server.stop();
			assertEquals(recorded, session(login(new MockTransportAccess(folder + "/" + scenario), "shop-one")));
		} finally {
			// A recording is a .tsc file plus a folder of the same base name; the folder's files
			// go first because File.delete fails on a non-empty folder, and the finally removes
			// all of it even when the replay fails.
			for (File file : new File(folder, scenario.replace(".tsc", "")).listFiles()) {
				file.delete();
			}
			new File(folder, scenario.replace(".tsc", "")).delete();
			new File(folder, scenario).delete();
		}
	}

	/** Reads the shop's orders with their items and creates a product. */
	private List<String> session(IShop shop) throws Exception {
		List<String> result = new ArrayList<String>();
		service.read(shop.getOrders(), "order.order_items.order_item", new OrdersOperationListener() {
			public void onRead(IOrders orders, String include, OperationResult result) {
				answers.add(new Object[] { orders, result });
			}
		});
		for (IOrder order : ((IOrders) answer()[0]).getItems()) {
			// Each order adds its reference and its first item's name, so both runs must return
			// the same orders in the same order to compare equal.
			result.add(order.getOrderRef() + " " + order.getOrderItems().getItems().iterator().next().getName());
		}
		IProductCreation creation = service.createResourceData(shop.getProducts());
		creation.setName("Recorded");
		service.create(creation, new ProductOperationListener() {
			public void onCreate(IProductCreation creation, IProduct product, OperationResult result) {
				answers.add(new Object[] { product, result });
			}
		});
		IProduct product = (IProduct) answer()[0];
		// The product's address is part of the result, so the replay must hand back the same
		// address the live server gave.
		result.add(product.getUrl() + " " + product.getName());
		return result;
	}

	/** Lists read before they are loaded keep their own items when one of them is loaded. */
	public void testListsDoNotShareItems() throws Throwable {
		OrdersDefinition definition = new OrdersDefinition();
		// Two empty cores from one definition at different addresses; the test shows the shared
		// definition does not make them share an item list.
		IOrdersCore one = ResourceCoreFactory.createEmpty(definition, HOST + "/shops/2/orders");
		IOrdersCore two = ResourceCoreFactory.createEmpty(definition, HOST + "/shops/5/orders");
		assertEquals(0, one.getItems().size());
		assertEquals(0, two.getItems().size());
		String xml = FileSystem.fileToString(MISC_TEST_PATH + "orders1.xml");
		// Merging the parsed file into the first core gives it two orders while the second stays
		// empty.
		ResourceUtil.getHandler(one).mergeChanges(new SaxBuilder<IOrdersCore>(definition).run(xml));
		assertEquals(2, one.getItems().size());
		assertEquals(0, two.getItems().size());
	}

	/** A workflow state is created as a workflow_item of the shop. */
	public void testCreateWorkflowState() throws Exception {
		IShop shop = login(HOST, "shop-one");
		IWorkflowStateCreation creation = service.createResourceData(shop.getWorkflowStates());
		service.create(creation, new WorkflowStateOperationListener() {
			public void onCreate(IWorkflowStateCreation creation, IWorkflowState state, OperationResult result) {
				answers.add(new Object[] { state, result });
			}
		});
		// The new state must get an address under the shop's workflow_items and point back to the
		// logged-in shop.
		IWorkflowState state = (IWorkflowState) answer()[0];
		assertEquals(HOST + "/shops/2/workflow_items/4", state.getUrl());
		assertEquals(shop, state.getShop());
	}

	/** POS orders are found below the POS address and the shop's name, and can be updated. */
	public void testPosOrders() throws Exception {
		login(HOST, "shop-two");
		service.readUnseenPosOrders(new POSOrdersOperationListener() {
			public void onRead(IPOSOrders orders, String include, OperationResult result) {
				answers.add(new Object[] { orders, result });
			}
		});
		IPOSOrders orders = (IPOSOrders) answer()[0];
		assertEquals(1, orders.getItems().size());
		IPOSOrder order = orders.getItems().iterator().next();
		assertEquals(HOST + "/shop-two/orders/1", order.getUrl());
		assertEquals("POS-5-1", order.getOrderRef());
		// The transitions print as a list, so this also fixes their order.
		assertEquals("[delivered, rejected]", order.getWorkflowTransitions().toString());

		IPOSOrderCreation creation = order.getResourceCreation();
		creation.setPaymentStatus(new OrderPaymentStatus("refunded"));
		// The buyer comes from the root shop stored at login.
		IBuyer buyer = service.getRootShop().getBuyers().getItems().iterator().next();
		creation.setBuyer(buyer);
		assertEquals(buyer, creation.getBuyer());
		service.update(creation, new POSOrderOperationListener() {
			public void onUpdate(IPOSOrderCreation creation, IPOSOrder order, OperationResult result) {
				answers.add(new Object[] { order, result });
			}
		});
		// After the update the same order object shows the new buyer, so the answer is written
		// back into the instance the test already holds.
		answer();
		assertEquals(buyer.getUrl(), order.getBuyer().getUrl());

		// A workflow log's time ends in Z, so it is read in UTC whatever the local zone.
		TimeZone zone = TimeZone.getDefault();
		// The parser is built while the default zone is not UTC, and the default is restored at
		// once; a parser that took its zone from the default at construction would read the time
		// wrongly.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Zurich"));
		POSWorkflowLogParser logParser = new POSWorkflowLogParser();
		TimeZone.setDefault(zone);
		AttributesImpl time = new AttributesImpl();
		time.addAttribute("", "time", "time", "CDATA", "2026-12-16T11:01:00Z");
		// Feeds one log element as start, text and end events, the order a SAX pass produces them
		// in.
		logParser.parserEvent(ValueParser.START_EVENT, "log", time);
		logParser.handleValue("accepted");
		logParser.parserEvent(ValueParser.END_EVENT, "log", null);
		// The parsed time must match the time of the order's first workflow log as read from the
		// server.
		assertEquals(order.getWorkflowLogs().get(0).getTime(), logParser.getValue().getTime());
	}

	/** A transaction creates two products and deletes them again; a link names a binary resource. */
	public void testTransactionAndBinaryLink() throws Exception {
		final IShop shop = login(HOST, "shop_beta");
		final String[] urls = new String[2];
		// Inside execute, create returns each product, so its address can be saved before the
		// deletes; the child goes before its parent.
		Transaction transaction = new Transaction(service) {
			@Override
			protected void execute() {
				IProductCreation parentCreation = service.createResourceData(shop.getProducts());
				parentCreation.setName("parent");
				parentCreation.setParent(shop.getProductRoot());
				IProduct parent = create(parentCreation);
				IProductCreation childCreation = service.createResourceData(shop.getProducts());
				childCreation.setName("child");
				childCreation.setParent(parent);
				IProduct child = create(childCreation);
				urls[0] = parent.getUrl();
				urls[1] = child.getUrl();
				delete(child, shop.getProducts());
				delete(parent, shop.getProducts());
			}
		};
		// The commit listener answers with a Boolean rather than an OperationResult, so answer
		// does not check it and the test asserts it below.
		transaction.addTransactionListener(new TransactionListener() {
			public void onCommit(Transaction transaction, TransactionResult result) {
				answers.add(new Object[] { Boolean.valueOf(result.isSuccess()) });
			}
		});
		transaction.start();
		assertEquals(Boolean.TRUE, answer()[0]);
		// The products get the next two numbers, six and seven, and after both deletes the list is
		// back to its five items.
		assertEquals(HOST + "/shops/9/products/6", urls[0]);
		assertEquals(HOST + "/shops/9/products/7", urls[1]);
		assertEquals(5, shop.getProducts().getItems().size());

		// The resource is named by a link expression, and the file name is passed with its query
		// suffix as given.
		service.readBinaryResource("link(\"product_17.jpg?1197719336\")", shop, new BinaryResourceOperationListener() {
			public void onRead(IBinaryResource resource, String include, OperationResult result) {
				answers.add(new Object[] { resource, result });
			}
		});
		IBinaryResource picture = (IBinaryResource) answer()[0];
		assertEquals(HOST + "/shops/9/binary_resources/2", picture.getUrl());
		// Compares the first byte of the downloaded data, which shows the body arrived as binary
		// data.
		assertEquals((byte) 0x89, picture.getData()[0]);
		// For an external address the helper returns its input unchanged, and for null it returns
		// null.
		assertEquals("https://media.example/product_17.jpg", Hacks.linkeToBinaryResourceUrl("https://media.example/product_17.jpg"));
		assertNull(Hacks.linkeToBinaryResourceUrl(null));
	}

	/** Binary resources read in one run are found in the cache of the next, from the disk store. */
	public void testBinaryResourcesSurviveARestart() throws Exception {
		IShop shop = login(HOST, "shop-three");
		String url = HOST + "/shops/3/binary_resources/1";
		// The entry is removed first so a later hit can only come from this test's read.
		CacheManager.getInstance().removeFromCache(url);
		assertNull(CacheManager.getInstance().getFromCache(url));
		service.readBinaryResource("link(\"thumbnail_17.jpg\")", shop, new BinaryResourceOperationListener() {
			public void onRead(IBinaryResource resource, String include, OperationResult result) {
				answers.add(new Object[] { resource, result });
			}
		});
		answer();
		// The service is stopped and the cache manager started again so the lookup runs in a new
		// cache run, as a restart would.
		service.stop();
		service = null;
		CacheManager.getInstance().start();
		// The one-second pause gives the restarted cache time before the lookup, which must find
		// the entry with its file name.
		Thread.sleep(1000);
		IBinaryResourceCore cached = (IBinaryResourceCore) CacheManager.getInstance().getFromCache(url);
		CacheManager.getInstance().stop();
		assertEquals("thumbnail_17.jpg", cached.getFileName());
	}

	/**
	 * A read that fails is tried again; the listener hears of the last attempt only. A server that
	 * can't be reached is a communication error.
	 */
	public void testStubbornLoader() throws Exception {
		IShop shop = login(HOST, "shop-one");
		// An empty wrapper at an address in the logged-in shop; it needs no server data because
		// the server is stopped before the load.
		IProduct product = (IProduct) ResourceFactory.createWrapper(
				ResourceCoreFactory.createEmpty(new ProductDefinition(), shop.getUrl() + "/products/99"));
		server.stop();
		new StubbornLoader<IProduct>(product, "", 2) {
			@Override
			protected void allAttemptsFailed() {
				answers.add(new Object[] { "all attempts failed" });
			}
		}.load(new ProductOperationListener() {
			public void onRead(IProduct product, String include, OperationResult result) {
				answers.add(new Object[] { result.getServerCallResult().getError().toString() });
			}
		});
		// Expected order: one listener answer with a communication error, then allAttemptsFailed,
		// then a second of silence showing the listener heard no other attempt.
		String error = (String) answer()[0];
		assertTrue(error, error.contains("communication error"));
		assertEquals("all attempts failed", answer()[0]);
		assertNull(answers.poll(1, TimeUnit.SECONDS));
	}

	/**
	 * A logged error becomes a software error on the server once a different event follows; the
	 * log analyzer then reports it.
	 */
	public void testSoftwareErrorsAndLogAnalysis() throws Exception {
		// The resource appender is installed before login, so errors logged afterwards pass
		// through it.
		LogUtil.initialize("tests", new Appender[] { new ResourceAppender() });
		login(HOST, "shop-five");
		ResourceAppender.addListener(new SoftwareErrorOperationListener() {
			public void onCreate(ISoftwareErrorCreation creation, ISoftwareError error, OperationResult result) {
				answers.add(new Object[] { error, result });
			}
		});
		// Two different errors are logged because the first is sent only once a different event
		// follows it; only that first one is expected in the queue.
		LogUtil.error("Testing error", new IllegalStateException("Testing exception"));
		LogUtil.error("Another error");
		ISoftwareError error = (ISoftwareError) answer()[0];
		assertEquals(HOST + "/software_errors/2", error.getUrl());
		assertEquals("Testing error", error.getErrorMessage());
		// The error records the login of the shop logged in above.
		assertEquals("shop-five", error.getShopLogin());
		assertEquals("java.lang.IllegalStateException", error.getExceptionClass());

		File out = File.createTempFile("analysis", ".txt");
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("source", HOST + "/software_errors");
		parameters.put("out", out.getPath());
		// The analyzer reads the software errors from the server address and writes its report to
		// the temporary file; the report must name the message and a total of two errors.
		new LogAnalizer().analyze(parameters);
		String analysis = FileSystem.fileToString(out.getPath());
		assertTrue(analysis, analysis.contains("Message: Testing error"));
		assertTrue(analysis, analysis.contains("Total error count: 2"));
		out.delete();
	}

	/** A login that is refused stops reporting its progress. */
	public void testRefusedLoginStopsProgress() throws Exception {
		service = ResourceService.create(new DefaultTransportAccess(HOST, HOST), "peers", "");
		// Counter in an array so the anonymous listener can increment it.
		final int[] progress = new int[1];
		service.getLoginSequence("shop-one", "wrong", "shops", new LoginListener() {
			public void onLogin(IShop rootShop) {
			}

			public void onFailure(Throwable error) {
			}

			public void onShopNotFound() {
			}

			public void onBadCredentials() {
				answers.add(new Object[] { "refused" });
			}

			public void onProgress(double percent) {
				progress[0]++;
			}

			public void onInterrupt() {
			}
		}).run();
		assertEquals("refused", answer()[0]);
		// Samples the progress count after a short pause and again a second later; an unchanged
		// count shows no progress was reported after the refusal.
		Thread.sleep(300);
		int reported = progress[0];
		Thread.sleep(1000);
		assertEquals(reported, progress[0]);
	}
}

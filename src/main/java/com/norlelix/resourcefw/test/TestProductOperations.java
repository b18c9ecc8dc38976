/*
 * Tests product creation and updates against scripted server scenarios. testCreate uses
 * InteractionBase's testCore and processEvent hooks: the listener forwards its callback arguments
 * through processEventFramework, and processEvent reads them by position. The update tests instead
 * override doTest. They hold a local lock around the service call and wait on it, then rethrow any
 * assertion failure that the callback stored in lastError.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ProductOperationListener;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.util.SyncUtil;

public class TestProductOperations extends ResourcefwTest {
	@SuppressWarnings("unchecked")
	public void testCreate() throws Throwable {
		new InteractionBase() {
			private IProductCreation creation;

			@Override protected void testCore() {
				// The creation object comes from the service for the products collection. It is
				// then filled in as a non-category product placed under product 2, directly before
				// product 5.
				creation = (IProductCreation) getService().createResourceData(getRootShop().getProducts());

				creation.setCategory(false);
				creation.setDescription("Testing product");
				creation.setName("createTest");
				creation.setParent(getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/2"));
				creation.setNextSibling(getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/5"));

				getService().create(creation, new ProductOperationListener() {
					@Override public void onCreate(IProductCreation creation, IProduct resource, OperationResult result) {
						processEventFramework(creation, resource, result);
					}
				});
			}
			
			// Parameters arrive in the order passed to processEventFramework above: (creation,
			// resource, result). A failed result ends the test with the server's error message
			// before any field is checked.
			@Override protected void processEvent(Object... parameters) {
				IProduct resource = (IProduct) parameters[1];
				OperationResult result = (OperationResult) parameters[2];
				
				if (!result.isSuccess())
					fail(result.getServerCallResult().getErrorMessage());
				
				// The URL ending in 58 is the one the CreateProduct scenario assigns to the new
				// product.
				assertEquals("http://shop-server.example:3000/shops/1/products/58", resource.getUrl());
				assertEquals("createTest", resource.getName());
				assertEquals("Testing product", resource.getDescription());
				assertFalse(resource.isAutomatic());
				assertFalse(resource.isCategory());
				assertEquals("http://shop-server.example:3000/shops/1/products/2", resource.getParent().getUrl());
				assertEquals("http://shop-server.example:3000/shops/1/products/5", resource.getNextSibling().getUrl());
			} 
		}.run("testfiles/scenarios/CreateProduct.tsc");
	}

	public void testUpdateNoRelated() throws Throwable {
		new InteractionBase() {
			@SuppressWarnings("unchecked")
			@Override protected void doTest() throws Throwable {
				final IProduct baseProduct = getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/7");
				// The creation is taken from existing product 7; only its name and description are
				// changed before the update.
				IProductCreation creation = baseProduct.getResourceCreation();
				creation.setName("Pizza Baritaine");
				creation.setDescription("Description after updating");

				// Local lock for this test only, held from before the update, so the callback's
				// notify comes once the wait below has begun. A failure in the callback is kept
				// for this thread.
				final Object mutex = new Object();
				synchronized (mutex) {
					getService().update(creation, new ProductOperationListener() {
						@Override public void onUpdate(IProductCreation creation, IProduct resource, OperationResult result) {
							try {
								assertEquals(baseProduct, resource);
								assertEquals("Pizza Baritaine", resource.getName());
								assertEquals("Description after updating", resource.getDescription());
							} catch (Throwable t) {
								lastError = t;
							} finally {
								synchronized (mutex) {
									mutex.notify();
								}
							}
						}
					});

					// Fails unless SyncUtil.wait reports true within TIMEOUT; TIMEOUT and
					// lastError belong to the base class.
					assertTrue("No update within the timeout", SyncUtil.wait(mutex, TIMEOUT));
				}
				// The rethrow happens after the synchronized block, so a callback failure surfaces
				// on the test thread.
				if (lastError != null)
					throw lastError;
			} 
		}.run("testfiles/scenarios/UpdateProduct.tsc");
	}

	/**
	 * Moves product 7 so that product 6 becomes its next sibling, then checks that the updated
	 * resource reports that change.
	 */
	public void testUpdateNewSibling() throws Throwable {
		new InteractionBase() {
			@SuppressWarnings("unchecked")
			@Override protected void doTest() throws Throwable {
				final IProduct baseProduct = getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/7");
				IProductCreation creation = baseProduct.getResourceCreation();
				IProduct newSibling = getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/6");
				creation.setNextSibling(newSibling);

				// Same lock and lastError handoff as in testUpdateNoRelated.
				final Object mutex = new Object();
				synchronized (mutex) {
					getService().update(creation, new ProductOperationListener() {
						@Override public void onUpdate(IProductCreation creation, IProduct resource, OperationResult result) {
							try {
								assertEquals(baseProduct, resource);
								assertEquals("http://shop-server.example:3000/shops/1/products/6", resource.getNextSibling().getUrl());
							} catch (Throwable t) {
								lastError = t;
							} finally  {
								synchronized (mutex) {
									mutex.notify();
								}
							}
						}
					});

					assertTrue("No update within the timeout", SyncUtil.wait(mutex, TIMEOUT));
				}
				if (lastError != null)
					throw lastError;
			} 
		}.run("testfiles/scenarios/UpdateProductNewSibling.tsc");
	}
}

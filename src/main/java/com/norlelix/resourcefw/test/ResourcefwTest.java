/*
 * Provides a base for scenario tests. InteractionBase replays a recorded scenario through
 * MockTransportAccess, logs into a ResourceService and then runs test code that waits for an event
 * from another thread. Subclasses start their work in testCore, check callbacks in processEvent
 * and make final checks in testDone. Callbacks should pass through processEventFramework, which
 * stores any error and wakes the waiting test. After each run the service is stopped and
 * destroyed, even when the run fails.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IProducts;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.cache.EhcacheResourceCache;
import com.norlelix.resourcefw.service.LoginListener;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.SyncUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.util.Iterator;

public abstract class ResourcefwTest extends ResourceTestBase
{
	protected abstract class InteractionBase
	{

		private IShop rootShop; 
		private ResourceService service = null;
		/**
		 * Set by processEventFramework on the callback thread and rethrown by doTest once the wait
		 * ends.
		 */
		protected Throwable lastError;
		/**
		 * Guards the handshake between doTest's wait and the notify in processEventFramework or
		 * testCore.
		 */
		protected Object mutex = new Object();
		private MockTransportAccess access;


		public void run(String scenario) throws Throwable
		{
			access = new MockTransportAccess(scenario);
			runInternal(); 
		}


		public void run(Reader scenarioReader) throws Throwable
		{
			access = new MockTransportAccess(scenarioReader);
			runInternal();
		}


		/**
		 * Creates the service on the mock transport, runs the login sequence, then runs doTest.
		 * Login failures are thrown as RuntimeExceptions from the listener.
		 */
		private void runInternal() throws Throwable
		{
			try
			{
				service = ResourceService.create(access, "peers", "testuser");
				LoginListener loginListener = new LoginListener()
				{
					@Override
					public void onLogin(IShop shop)
					{
						// The shop is kept for getRootShop and is also set as the service's root.
						rootShop = shop;
						service.setRootShop(shop);
					}

					@Override
					public void onFailure(Throwable error)
					{
						throw new RuntimeException(error);
					}

					@Override
					public void onShopNotFound()
					{
						throw new RuntimeException("Shop not found");
					}

					@Override
					public void onBadCredentials()
					{
						throw new RuntimeException("Bad login or password");
					}

					@Override
					public void onProgress(double percent)
					{
					}

					@Override
					public void onInterrupt()
					{
					}
				};
				service.getLoginSequence(getShopName(), getPassword(), "shops", loginListener).run();
				doTest();
			}
			finally
			{
				// service stays null if create threw, but destroy is still called to clear the
				// shared service.
				if(service != null)
					service.stop();
				ResourceService.destroy();
			}
		}


		protected String getShopName()
		{
			// Falls back to a fixed default login when the scenario names none.
			return access.getLogin() != null ? access.getLogin() : "gambetta";
		}


		protected String getPassword()
		{
			return access.getPassword() != null ? access.getPassword() : "123";
		}

		/**
		 * Waits at most TIMEOUT ms. The mutex is held from before testCore, so a notify from
		 * another thread comes only once the wait has begun. A timeout fails the test.
		 */
		protected void doTest() throws Throwable
		{
			boolean notified;
			synchronized(mutex)
			{
				testCore();
				notified = SyncUtil.wait(mutex, TIMEOUT);
			}
			// A recorded error takes precedence over a timeout, and testDone runs only after a
			// notify with no error.
			if(lastError != null)
				throw lastError;
			else if(!notified)
				fail("No event within " + TIMEOUT + " ms");
			else
				testDone();
		}

		/**
		 * Runs inside doTest's synchronized block; subclasses start their asynchronous work here.
		 */
		protected void testCore() throws Throwable
		{
			synchronized(mutex)
			{
				mutex.notify();
			}
		}

		protected void testDone() throws Throwable
		{
		}

		/**
		 * Entry point for callbacks: any Throwable from processEvent is stored for doTest, and the
		 * notify in finally wakes doTest whether or not processEvent failed.
		 */
		protected void processEventFramework(Object... parameters)
		{
			try
			{
				processEvent(parameters);
			}
			catch(Throwable e)
			{
				lastError = e;
			}
			finally
			{
				synchronized(mutex)
				{
					mutex.notify();
				}
			}
		}

		protected void processEvent(Object... parameters)
		{
		}

		protected IShop getRootShop()
		{
			return rootShop;
		}

		protected ResourceService getService()
		{
			return service;
		}
		
		/**
		 * The stream must already be past the input object, because ScenarioSaver.serializeInput
		 * writes that object before the cache. Checked errors are rethrown as RuntimeException.
		 */
		protected void restoreCache(ObjectInputStream ois)
		{
			try
			{
				new EhcacheResourceCache().deserialize(ois);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
			catch (ClassNotFoundException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	
	protected static final String SCENARIO_PATH = BASE_PATH + "scenarios/";
	
	/**
	 * 5000 ms. The field is not final, so a test can change the wait.
	 */
	protected static long TIMEOUT = 5*1000;



	/**
	 * Linear search that returns the first product whose URL equals url, or null if none does. A
	 * product with a null URL throws NullPointerException.
	 */
	protected IProduct getProductByUrl(IProducts products, String url)
	{
		Iterator<IProduct> i = products.getItems().iterator();
		IProduct product;
		while(i.hasNext())
		{
			product = i.next();
			if(product.getUrl().equals(url))
				return product;
		}
		return null;
	}
}

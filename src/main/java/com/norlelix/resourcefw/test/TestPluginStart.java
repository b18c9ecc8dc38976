/*
 * Starts an OSGi framework, installs the plug-in from the build's classes folder by reference, and
 * starts it. It checks that the activator then exposes its bundle, that the cache manager can
 * start and stop inside the bundle, and that stopping the bundle clears the activator's instance.
 */
package com.norlelix.resourcefw.test;

import java.io.File;

import junit.framework.TestCase;

import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

import host.HostExample;

/**
 * The plug-in started by an OSGi framework: the framework calls its Activator, and outside test
 * runs the cache reads its configuration from the bundle through it.
 */
public class TestPluginStart extends TestCase {

	public void testFrameworkStartsThePlugin() throws Exception {
		Framework framework = HostExample.startFramework();
		try {
			Bundle bundle = framework.getBundleContext().installBundle("reference:" + new File("target/classes").toURI());
			bundle.start();
			assertEquals(Bundle.ACTIVE, bundle.getState());
			assertEquals("com.norlelix.resourcefw", bundle.getSymbolicName());

			// Loading through the bundle reaches the class the framework activated, not a copy
			// from the test's own class loader.
			Class<?> activator = bundle.loadClass("com.norlelix.resourcefw.Activator");
			Object instance = activator.getMethod("getInstance").invoke(null);
			assertSame(bundle, activator.getMethod("getBundle").invoke(instance));

			Class<?> cacheManager = bundle.loadClass("com.norlelix.resourcefw.cache.CacheManager");
			Object manager = cacheManager.getMethod("getInstance").invoke(null);
			cacheManager.getMethod("start").invoke(manager);
			cacheManager.getMethod("stop").invoke(manager);

			bundle.stop();
			assertNull(activator.getMethod("getInstance").invoke(null));
		} finally {
			framework.stop();
			// Waiting for the stop is capped at ten seconds so a hung framework cannot block the
			// run.
			framework.waitForStop(10000);
		}
	}
}

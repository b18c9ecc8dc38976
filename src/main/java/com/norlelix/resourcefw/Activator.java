package com.norlelix.resourcefw;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: the framework starts it with the bundle and keeps it until the bundle
 * stops.
 */
public class Activator implements BundleActivator {
	private static Activator instance;
	private BundleContext context;

	public static Activator getInstance() {
		return instance;
	}

	public void start(BundleContext context) throws Exception {
		this.context = context;
		instance = this;
	}

	public void stop(BundleContext context) throws Exception {
		instance = null;
		this.context = null;
	}

	public org.osgi.framework.Bundle getBundle() {
		return context.getBundle();
	}
}

/*
 * Stand-in for the desktop host: the Eclipse RCP program that loads this plug-in is not part of
 * this project. This example does the host's part and no more. main() starts Equinox, installs and
 * starts the built bundle (so the framework calls the plug-in's Activator), creates the SWT Display
 * on the main thread and runs its event loop for a bounded time. The library is used by
 * useLibrary(), which runs as loaded through the bundle, so it shares the framework's Activator
 * and ResourceService: with ModelParameters.testRun off it logs in, sets the root shop, adds a
 * connection listener and an error handler, starts polling, monitors the shop's orders and checks
 * for new orders, printing what each listener receives.
 *
 * Run (under Xvfb, with GTK 3): stubs/run.sh host.HostExample [bundle jar] [address] [shop] [seconds]
 */
package host;

import com.norlelix.resourcefw.Activator;
import com.norlelix.resourcefw.asyncresources.IObserver;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ObserverOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.resourcefw.creation.IObserverCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ConnectionListener;
import com.norlelix.resourcefw.service.ErrorHandler;
import com.norlelix.resourcefw.service.LoginListener;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ICompletionListener;
import com.norlelix.util.ModelParameters;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class HostExample {
	/** Packages the bundle takes from the host's class path rather than from bundles. */
	private static final String HOST_PACKAGES = "javax.*,org.xml.*,org.w3c.*,sun.*,com.sun.*,org.apache.log4j,org.apache.log4j.*,"
			+ "net.sf.ehcache,net.sf.ehcache.*,org.restlet,org.restlet.*,com.noelios.*,org.eclipse.swt.*,junit.*,org.junit,"
			+ "org.junit.*,org.slf4j,org.slf4j.*";

	private static ResourceService service;

	public static void main(String[] args) throws Exception {
		String jar = args.length > 0 ? args[0] : "target/com.norlelix.resourcefw-1.0.0.jar";
		String address = args.length > 1 ? args[1] : "http://company.example:3000";
		String shopName = args.length > 2 ? args[2] : "shop-two";
		int seconds = args.length > 3 ? Integer.parseInt(args[3]) : 60;

		Framework framework = startFramework();
		Bundle bundle = framework.getBundleContext().installBundle(new File(jar).toURI().toString());
		bundle.start();
		System.out.println("Bundle " + bundle.getSymbolicName() + " " + bundle.getVersion() + ": " + bundle.getState());

		Display display = new Display();
		final Class<?> inBundle = bundle.loadClass(HostExample.class.getName());
		new Thread(() -> {
			try {
				inBundle.getMethod("useLibrary", String.class, String.class).invoke(null, address, shopName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();

		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(200, () -> { });
				display.sleep();
			}
		}
		inBundle.getMethod("stopLibrary").invoke(null);
		display.dispose();
		framework.stop();
		framework.waitForStop(10000);
	}

	/** Equinox as the host starts it: the bundle finds the libraries on the host's class path. */
	public static Framework startFramework() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi").toString());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		config.put("org.osgi.framework.bootdelegation", HOST_PACKAGES);
		config.put("osgi.parentClassloader", "app");
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		return framework;
	}

	public static void useLibrary(String address, String shopName) {
		System.out.println("Activator: " + Activator.getInstance().getBundle().getSymbolicName());
		ModelParameters.ordersPollingInterval = 5;
		ModelParameters.connectionWarningTimeout = 1;
		service = ResourceService.create(address, "peers", "");
		service.setErrorHandler(new ErrorHandler() {
			public void error(String message) {
				System.out.println("Error handler: " + message);
			}
		});
		service.addConnectionListener(new ConnectionListener() {
			public void connectionLost() {
				System.out.println("Connection listener: connection lost");
			}

			public void connectionRestored() {
				System.out.println("Connection listener: connection restored");
			}
		});
		final IShop[] shop = new IShop[1];
		service.getLoginSequence(shopName, "<password>", "shops", new LoginListener() {
			public void onLogin(IShop rootShop) {
				shop[0] = rootShop;
				System.out.println("Logged in: " + rootShop.getUrl());
			}

			public void onFailure(Throwable error) {
				error.printStackTrace();
			}

			public void onShopNotFound() {
				System.out.println("Shop not found");
			}

			public void onBadCredentials() {
				System.out.println("Bad credentials");
			}

			public void onProgress(double percent) {
			}

			public void onInterrupt() {
			}
		}).run();
		service.setRootShop(shop[0]);
		shop[0].getOrders().addResourceStateListener(new OrdersListener() {
			public void onChildAdded(IOrder order) {
				System.out.println("Orders listener on the display thread " + (Display.getCurrent() != null) + ": added " + order.getUrl());
			}

			public void onChildRemoved(IOrder order) {
			}
		});
		service.startPolling();
		service.monitorResource(shop[0].getOrders(), new ObserverOperationListener() {
			public void onCreate(IObserverCreation creation, IObserver observer, OperationResult result) {
				System.out.println("Monitoring: " + (result.isSuccess() ? observer.getUrl() : result.getServerCallResult().getError()));
			}
		});
		service.checkNewOrders("", new ICompletionListener<Collection<IOrder>>() {
			public void complete(Collection<IOrder> orders) {
				System.out.println("New orders checked: " + orders.size());
			}
		});
	}

	public static void stopLibrary() {
		service.stop();
		ResourceService.destroy();
		System.out.println("Service stopped");
	}
}

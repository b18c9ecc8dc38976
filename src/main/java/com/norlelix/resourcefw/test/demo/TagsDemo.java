/*
 * Adds one missing shop tag to a product on the server, waiting on a shared monitor after each
 * asynchronous call so the steps run one after another. It fetches the root shop and reads the
 * shop's tags. It then reads the products with their tags included and picks the first product
 * that has fewer tags than the shop. That product is re-read, and an update is sent whose tag list
 * is the old one plus the first shop tag it lacked. The service is stopped in the finally block
 * whatever happens.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IProducts;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.ITag;
import com.norlelix.resourcefw.asyncresources.ITags;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ProductOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ProductsOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.TagsOperationListener;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;

import java.util.ArrayList;
import java.util.List;

public class TagsDemo extends BaseDemo {

	/**
	 * Kept as a field and left null until create succeeds, so the finally block stops it only if
	 * it was created.
	 */
	private ResourceService service = null;
	/**
	 * Monitor shared by the main thread and the listener callbacks: the main thread waits on it
	 * after each request, and each callback notifies it.
	 */
	private Object mutex = new Object();

	public static void main(String[] args) {
		new TagsDemo().run();
	}

	@Override
	public void run() {
		try {
			service = ResourceService.create(
					"http://resources.example:3000", "peers", "");
			IShop rootShop = getRootShop(service, "shop_alpha", "<password>");

			// Loads the shop's tag list first, because the product search and the tag loop below
			// compare against it. Each read is made while holding the mutex it then waits on, so
			// its notify can't come before the wait.
			synchronized (mutex) {
				service.read(rootShop.getTags(), new TagsOperationListener() {
					@Override
					public void onRead(ITags resource, String includeString,
							OperationResult result) {
						synchronized (mutex) {
							mutex.notify();
						}
					}
				});
				mutex.wait();
			}

			synchronized (mutex) {
				service.read(rootShop.getProducts(), "product.tags",
						new ProductsOperationListener() {
							@Override
							public void onRead(IProducts resource,
									String includeString, OperationResult result) {
								if (!result.isSuccess())
									result.getServerCallResult().getError()
											.printStackTrace();
								synchronized (mutex) {
									mutex.notify();
								}
							}
						});
				mutex.wait();
			}

			// A product qualifies only if its tags were loaded and it has fewer than the shop has;
			// with 5 shop tags, a product with 3 is picked and one with 5 is skipped.
			IProduct product = null;
			for (IProduct item : rootShop.getProducts().getItems()) {
				if (item.getTags() != null
						&& item.getTags().size() < rootShop.getTags()
								.getItems().size()) {
					product = item;
					break;
				}
			}

			if (product != null) {
				// Re-reads the chosen product with its tags included, so the list copied below
				// matches the server's current one.
				synchronized (mutex) {
					service.read(product, "tags",
							new ProductOperationListener() {
								@Override
								public void onRead(IProduct resource,
										String includeString, OperationResult result) {
									synchronized (mutex) {
										mutex.notify();
									}
								}
							});
					mutex.wait();
				}

				IProductCreation creation = product.getResourceCreation();
				// Copying leaves the product's own list untouched; contains checks each shop tag
				// against the copy, and the loop breaks after the first missing one, so a run adds
				// at most one tag.
				List<ITag> tags = new ArrayList<ITag>();
				tags.addAll(product.getTags());
				boolean added = false;
				for (ITag tag : rootShop.getTags().getItems())
					if (!tags.contains(tag)) {
						System.out.println("Adding a tag " + tag.getUrl());
						tags.add(tag);
						added = true;
						break;
					}
				if (added) {
					creation.setTags(tags);
					service.update(creation,
							new ProductOperationListener() {
								@Override
								public void onUpdate(
										IProductCreation creation,
										IProduct resource, OperationResult result) {
									if (result.isSuccess())
										System.out.println("Added successfully");
									else
										result.getServerCallResult().getError()
												.printStackTrace();

									// The update is sent outside the monitor, and the main thread
									// enters its wait only after update returns, so this pause
									// gives it time to get there before the notify.
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
										Thread.currentThread().interrupt();
									}
									synchronized (mutex) {
										mutex.notify();
									}
								}
							});
					synchronized (mutex) {
						mutex.wait();
					}
				} else {
					System.out.println("No proper tag found");
				}
			} else {
				System.out.println("No proper product found");
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (service != null)
				service.stop();
		}
	}
}

/*
 * Runs a sequence of creates, an update and deletes as one transaction against a shop and reports
 * how the commit went. The anonymous Transaction's execute builds a parent category under the
 * shop's product root, a child category under it, and a binary resource. It then links the binary
 * into a child property and deletes both products again. start launches the transaction, and the
 * listener's onCommit prints the outcome and notifies the monitor the main thread waits on.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IBinaryResource;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.creation.IBinaryResourceCreation;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.resourcefw.transaction.FailureType;
import com.norlelix.resourcefw.transaction.Transaction;
import com.norlelix.resourcefw.transaction.TransactionFailureDetails;
import com.norlelix.resourcefw.transaction.TransactionListener;
import com.norlelix.resourcefw.transaction.TransactionResult;
import com.norlelix.util.ModelParameters;

public class TransactionDemo extends BaseDemo {

	private ResourceService service = null;
	/**
	 * Lock shared by the main thread, which waits on it after start, and onCommit, which notifies
	 * it.
	 */
	private Object mutex = new Object();

	public static void main(String[] args) {
		ModelParameters.testRun = true;
		new TransactionDemo().run();
	}

	@Override
	public void run() {
		try {
			service = ResourceService.create(
					"http://resources.example:3000", "peers", "");
			IShop rootShop = getRootShop(service, "shop_beta", "<password>");

			Transaction trx = new Transaction(service) {
				@Override
				protected void execute() {
					IProductCreation parentCreation = (IProductCreation) TransactionDemo.this.service
							.createResourceData(rootShop.getProducts());
					parentCreation.setCategory(true);
					parentCreation.setName("test parent");
					parentCreation
							.setParent(rootShop.getProductRoot());
					// The product returned by create is used at once as the child's parent, so
					// later steps in execute depend on earlier ones.
					IProduct parent = create(parentCreation);

					IProductCreation childCreation = (IProductCreation) TransactionDemo.this.service
							.createResourceData(rootShop.getProducts());
					childCreation.setCategory(true);
					childCreation.setName("test child");
					childCreation.setParent(parent);
					IProduct child = create(childCreation);

					IBinaryResourceCreation binaryCreation = (IBinaryResourceCreation) TransactionDemo.this.service
							.createResourceData(rootShop.getBinaryResources());
					binaryCreation.setData("some data".getBytes());
					IBinaryResource binary = create(binaryCreation);

					// The new picture property holds a link expression built from the binary
					// resource's file name, and the child is then updated through its creation
					// object.
					IProductCreation childUpdater = child.getResourceCreation();
					childUpdater.getPropertyDefinitions().addItem("picture",
							"link(\"" + binary.getFileName() + "\")");
					update(childUpdater);

					System.out.println(child
							.getPropertyDefinitions().getItem("picture")
							.getValue());

					// Products are deleted child first, the reverse of their creation order.
					delete(child, rootShop.getProducts());
					delete(parent,
							rootShop.getProducts());
				}
			};
			trx.addTransactionListener(new TransactionListener() {
				@Override
				public void onCommit(Transaction transaction,
						TransactionResult result) {
					if (!result.isSuccess()) {
						System.out.println("Error in transaction");
						// Whole-transaction failure details are printed only when a failure type
						// is set, and each per-commit failure then prints its own error.
						if (result.getFailureDetails().getFailureType() != FailureType.NO_FAILURE) {
							System.out.println(result.getFailureDetails()
									.getFailureType());
							if (result.getFailureDetails().getErrorDetails() != null)
								result.getFailureDetails().getErrorDetails()
										.printStackTrace();
						}

						for (TransactionFailureDetails failure : result
								.getCommitFailures())
							failure.getErrorDetails().printStackTrace();

					} else
						System.out.println("Committed successfullt");

					synchronized (mutex) {
						mutex.notify();
					}
				}
			});
			// Starting inside the synchronized block means an onCommit on another thread can
			// notify only once the main thread is waiting.
			synchronized (mutex) {
				trx.start();
				mutex.wait();
			}

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (service != null)
				service.stop();
		}
	}

}

/*
 * Prints every action of every workflow state of a shop, with its type and each named parameter
 * and value. The workflow states are read asynchronously with workflow_item included. The main
 * thread waits on a shared monitor until the listener has printed them.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.datatypes.WorkflowAction;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.asyncresources.IWorkflowStates;
import com.norlelix.resourcefw.asyncresources.listeners.operation.WorkflowStatesOperationListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;

public class WorkflowActionsDemo extends BaseDemo {

	private ResourceService service = null;
	private Object mutex = new Object();

	public static void main(String[] args) {
		ModelParameters.testRun = true;
		new WorkflowActionsDemo().run();
	}

	@Override
	public void run() {
		try {
			service = ResourceService.create(
					"http://resources.example:3000", "peers", "");
			IShop rootShop = getRootShop(service, "shop_gamma", "<password>");

			// The read is issued while the monitor is held, so a listener on another thread can
			// notify only once the main thread is waiting.
			synchronized (mutex) {
				service.read(rootShop.getWorkflowStates(), "workflow_item",
						new WorkflowStatesOperationListener() {
							@Override
							public void onRead(IWorkflowStates resource,
									String includeString, OperationResult result) {
								try {
									for (IWorkflowState workflowState : resource
											.getItems())
										for (WorkflowAction action : workflowState.getActions().getItems()) {
											System.out.println("Type: "+action.getType());
											System.out.println("\tParameters ");
											for (String paramName : action.getParameterNames())
												System.out.println(paramName+": "+action.getParameter(paramName));
										}
								} finally {
									// The notify sits in finally, so the main thread still wakes
									// if walking the states or actions throws.
									synchronized (mutex) {
										mutex.notify();
									}
								}
							}
						});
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

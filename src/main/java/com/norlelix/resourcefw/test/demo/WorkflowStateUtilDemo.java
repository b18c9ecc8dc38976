/*
 * Prints, for each workflow state of a shop, the states WorkflowStateUtil reports as possible next
 * states. No asynchronous call is made: it reads the shop's workflow states directly and hands
 * them to WorkflowStateUtil.initialize. Only then does it ask for each state's successors.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.resourcefw.service.WorkflowStateUtil;
import com.norlelix.util.ModelParameters;

import java.util.Collection;

public class WorkflowStateUtilDemo extends BaseDemo {

	int counter;

	public static void main(String[] args) {
		new WorkflowStateUtilDemo().run();
	}

	@Override
	public void run() {
		ModelParameters.testRun = true;
		// Declared before the try so the finally block can stop it; it stays null if create
		// throws.
		ResourceService service = null;
		try {
			service = ResourceService.create(
					"http://server.example:2500", "peers",
					"");
			IShop rootShop = getRootShop(service, "shop_gamma", "<password>");

			WorkflowStateUtil.initialize(rootShop.getWorkflowStates()
					.getItems());
			System.out.println("------------------------------");
			for (IWorkflowState state : rootShop.getWorkflowStates().getItems()) {
				Collection<IWorkflowState> nextStates = WorkflowStateUtil
						.getPossibleNextStates(state);
				System.out.println("Next states of " + state.getUrl()
						+ " are: ");
				// A null result is reported with its own message rather than as an empty list.
				if (nextStates != null)
					for (IWorkflowState nextState : nextStates)
						System.out.println(nextState.getUrl());
				else
					System.out.println("abstent");
				System.out.println("------------------------------");
				System.out.println();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (service != null)
				service.stop();
		}
	}
}

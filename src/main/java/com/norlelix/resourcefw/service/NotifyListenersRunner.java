/*
 * Base task for listener callbacks: execute runs doRun inline in test runs, else queues it on the
 * SWT display thread; any Throwable is logged, not thrown.
 */
package com.norlelix.resourcefw.service;

import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;

import org.eclipse.swt.widgets.Display;

public abstract class NotifyListenersRunner implements Runnable 
{
	public final void execute()
	{
		if (ModelParameters.testRun) {
			run();
		} else {
			Display.getDefault().asyncExec(this);
		}
	}
	
	public final void run()
	{
		try {
			doRun();
		} catch (Throwable t) {
			LogUtil.error("Error on an asynchronous call", t);
		}
	}
	
	public abstract void doRun();

}

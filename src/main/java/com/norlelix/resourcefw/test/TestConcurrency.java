/*
 * Exercises locking with plain threads. One test logs the order of steps to check that a
 * collection wrapper, built while a worker holds the list's monitor, finishes before the main
 * thread can add to that list. The other only prints from two threads around a wait and notify on
 * one object, and asserts nothing. A static counter gives each created test resource a distinct
 * url.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.builder.ResourceCollectionWrapper;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.definitions.WorkflowStateDefinition;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class TestConcurrency extends TestCase {

	public void testConcurrentAddResource() throws Exception {
		final List<IResourceCore> list = new ArrayList<IResourceCore>();
		final int ITEM_COUNT = 1000;
		for (int i = 0; i < ITEM_COUNT; i++) {
			list.add(createTestingResource());
		}

		final Object mutex = new Object();
		final StringBuffer log = new StringBuffer();
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					// The worker takes the list's lock before it notifies. So when the main thread
					// wakes, the list is already held, and the main thread's synchronized add
					// blocks until the wrapper is built.
					synchronized (list) {
						synchronized (mutex) {
							mutex.notify();
						}
						synchronized (log) {
							log.append("1");
						}
						new ResourceCollectionWrapper(list);
						synchronized (log) {
							log.append("2");
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});

		// Started while the mutex is held, so the worker's notify can't come before the wait.
		synchronized (mutex) {
			worker.start();
			mutex.wait();
		}

		synchronized (list) {
			list.add(createTestingResource());
		}

		synchronized (log) {
			log.append("3");
		}
		// The worker appends "1" and "2" while holding the list lock. "3" can only follow after
		// the main thread has obtained that lock, so any other order fails.
		assertEquals("123", log.toString());
	}

	/**
	 * The worker holds mutex for about 300 ms, while the main thread wakes after 100 ms, prints,
	 * then blocks on mutex until the worker prints 1 and releases it. The main thread then prints
	 * 2 and waits, which releases mutex. After another 100 ms the worker takes mutex and notifies,
	 * letting the main thread return.
	 */
	public void testSynchronized() throws Exception {
		final Object mutex = new Object();
		new Thread(new Runnable() {
			public void run() {
				synchronized (mutex) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("1");
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (mutex) {
					mutex.notify();
				}
			}
		}).start();

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.out.println("Awake main thread");
		synchronized (mutex) {
			System.out.println("2");
			mutex.wait();
		}
	}

	/**
	 * The counter is static, so urls stay distinct across test instances: the first call yields
	 * url "1", the next "2", and so on.
	 */
	private static int resouceCounter = 0; 
	private IResourceCore createTestingResource() {
		resouceCounter ++;
		String url = String.valueOf(resouceCounter);
		return ResourceCoreFactory.createEmpty(new WorkflowStateDefinition(), url);
	}
}

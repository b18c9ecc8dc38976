/*
 * Shows how a method synchronized on an object interacts with a separate lock on its running flag.
 * Synchronized.run sets and clears the flag under that second lock. isRunning holds the same lock
 * while it pauses, and each step writes a digit to a protocol buffer. testSync prints one
 * interleaving for inspection. testSyncStress repeats check-then-run on schedulers until the
 * checking side has run 100 times.
 */
package com.norlelix.resourcefw.test;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TestSynchronization extends ResourceTestBase {
  
  /**
   * Makes no assertions; the printed protocol shows how the two threads interleaved.
   */
  public void testSync() throws Throwable {
    final Synchronized sync = new Synchronized();
    Thread thread1 = new Thread(new Runnable() {
      public void run() {
        sync.run();
      }
    });
    Thread thread2 = new Thread(new Runnable() {
      public void run() {
        // The check and the run are separate calls, so the flag can change between them.
        if (!sync.isRunning()) {
          sync.run();
        } else {
          System.out.println("Already runs");
        }
      }
    });
    
    thread1.start();
    thread2.start();
    
    Thread.sleep(1000);
    
    System.out.println(sync.getProtocol());
  }
  
  public void testSyncStress() throws Throwable {
    final Synchronized sync = new Synchronized();
    final Object mutex = new Object();
    // A one-element array lets the anonymous Runnable change the count.
    final int[] runCount = new int[1];
    
    Runnable runner1 = new Runnable() {
      public void run() {
        sync.run();
      }
    };
    
    Runnable runner2 = new Runnable() {
      public void run() {
        runCount[0]++;
        if (!sync.isRunning()) {
          sync.run();
        } else {
          System.out.println("Already runs");
        }
        // The 100th run wakes the main thread.
        if (runCount[0] == 100) {
          synchronized (mutex) {
            mutex.notify();
          }
        }
      }
    };
    
    ScheduledExecutorService scheduler1 = Executors.newScheduledThreadPool(1); 
    // Both runners start after one second and then run again one second after each finish.
    scheduler1.scheduleWithFixedDelay(runner1, 1, 1, TimeUnit.SECONDS);

    ScheduledExecutorService scheduler2 = Executors.newScheduledThreadPool(1); 
    scheduler2.scheduleWithFixedDelay(runner2, 1, 1, TimeUnit.SECONDS);

    synchronized (mutex) {
      // At least one second passes between runs, so 100 runs take about 100 seconds or more. That
      // fits within the 220-second wait.
      mutex.wait(220000);
    }
    scheduler1.shutdownNow();
    scheduler2.shutdownNow();
    
    assertEquals(100, runCount[0]);
  }
  
  /**
   * Runs a task that records its steps as digits and exposes whether it is in its middle phase.
   */
  private class Synchronized {
    private boolean[] running = new boolean[1];
    private StringBuffer protocol = new StringBuffer();
    
    /**
     * The method lock keeps two run calls apart. The flag is set and cleared under the lock on the
     * running array, which isRunning shares.
     */
    public synchronized void run() {
      protocol.append("1\n");
      pause(50);
      synchronized (running) {
        protocol.append("2\n");
        running[0] = true; 
      }
      protocol.append("3\n");
      protocol.append("4\n");
      pause(100);
      synchronized (running) {
        protocol.append("5\n");
        running[0] = false; 
      }
      protocol.append("6\n");
    }
    
    public boolean isRunning() {
      protocol.append("7\n");
      // The lock is held for the whole 100 ms pause, so any flag update in run waits until this
      // check returns.
      synchronized (running) {
        pause(100);
        protocol.append("8\n");
        return running[0];
      }
    }

    public String getProtocol() {
      return protocol.toString();
    }
    
    /**
     * Restores the thread's interrupt status after catching the interruption.
     */
    private void pause(long len) {
      try {
        Thread.sleep(len);
      } catch (InterruptedException e) {
        e.printStackTrace();
        Thread.currentThread().interrupt();
      }
    }
  }
  
}

/*
 * Infers connection health from call timing and tells listeners when it changes. Callers bracket
 * each server call with startCall and endCall, or call errorCall on failure. A one-thread
 * scheduler started in the constructor calls run every 10 seconds to catch calls that have hung
 * past the timeout. The mutex guards the start time and the connected flag, the listener list has
 * its own lock, and listeners are notified while the mutex is held. shutdown stops the scheduler.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.resourcefw.service.ConnectionListener;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConnectionMonitor implements Runnable {

  /**
   * System time in milliseconds
   */
  private Long lastCallStart = null;
  private long timeout;
  private Object mutex = new Object();
  
  private boolean connected = true;
  private ScheduledExecutorService timer;

  private List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();


  public ConnectionMonitor() {
    // Converted to milliseconds for comparison with currentTimeMillis, so a setting of 30 gives
    // 30000.
    timeout = ModelParameters.connectionWarningTimeout * 1000;
    timer = Executors.newScheduledThreadPool(1);
    timer.scheduleWithFixedDelay(this, 10, 10, TimeUnit.SECONDS);
  }
  
  public void shutdown() {
    this.timer.shutdown();
  }

  public void startCall() {
    synchronized (mutex) {
      // Only the earliest unfinished call is timed, and one endCall clears the mark even if other
      // calls are still open.
      if (lastCallStart == null) {
        lastCallStart = System.currentTimeMillis();
      }
    }
  }


  public void endCall() {
    synchronized (mutex) {
      lastCallStart = null;
      setConnected();
    }
  }
  
  public void errorCall() {
    synchronized (mutex) {
      setDisconnected();
    }    
  }
  

  @Override
  public void run() {
    synchronized (mutex) {
      // Example: with a 30000 ms timeout, a call open since t=0 is reported lost at the first
      // check at or after t=30000. With no open call the state returns to connected, so an
      // errorCall holds only until the next check.
      if (lastCallStart != null && (System.currentTimeMillis() - lastCallStart) >= timeout) {
        setDisconnected();
      } else {
        setConnected();
      }
    }
  }
  
  public void addConnectionListener(ConnectionListener listener) {
      synchronized (listeners) {
          listeners.add(listener);
      }
  }

  public void removeConnectionListener(ConnectionListener listener) {
      synchronized (listeners) {
          listeners.remove(listener);
      }
  }



  private void setDisconnected() {
    // Listeners hear only changes of state, not every check.
    if (connected) {
        connected = false;
        notifyDisconnected();
    }
  }
  
  private void setConnected() {
      if (!connected) {
          connected = true;
          notifyConnected();
      }
  }
  

  private void notifyDisconnected()  {

      try {
          synchronized (listeners) {

              for (ConnectionListener listener : listeners) {
                  listener.connectionLost();
              }
          }
      } catch (Throwable t) {
          // A throwing listener ends the loop, so later listeners miss that notification.
          if (t instanceof InterruptedException) {
              Thread.currentThread().interrupt();
          } else {
              LogUtil.error("Error while notifying about a lost connection", t);
          }
      }
  }
  
  private void notifyConnected() {
      try {
          synchronized (listeners) {

              for (ConnectionListener listener : listeners) {
                  listener.connectionRestored();
              }
          }
      } catch (Throwable t) {
          if (t instanceof InterruptedException) {
              Thread.currentThread().interrupt();
          } else {
              LogUtil.error("Error while notifying about a lost connection", t);
          }
      }
  }
}

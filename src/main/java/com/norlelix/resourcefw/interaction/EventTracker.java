/*
 * Makes one HTTP request to a fixed URL on a daemon thread and hands the whole response body as a
 * string to the listener's onEvent. URL and I/O errors go to onFailire instead. Both callbacks run
 * while holding the listener's monitor. Each start() issues exactly one request; there is no retry
 * or loop.
 */
package com.norlelix.resourcefw.interaction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class EventTracker implements Runnable {
  private String url;
  private IGenericServerListener listener;
  private Thread runner;

  public EventTracker(String url) {
    super();
    this.url = url;
  }

  /**
   * Each call replaces the listener and starts a new daemon thread; the previous thread keeps its
   * own request running.
   */
  public void start(IGenericServerListener listener) {
    this.listener = listener;
    runner = new Thread(this);
    runner.setDaemon(true);
    runner.start();
  }

  public void stop() {
    // Only interrupts; a thread that has already finished or was never started is left alone.
    if (runner != null && runner.isAlive())
      runner.interrupt();
  }

  @Override
  public void run() {
    try {
      // The lock is held for the entire request, so other code synchronizing on the same listener
      // waits until the response arrives or fails.
      synchronized (listener) {
        String data = requestData();
        listener.onEvent(data);
      }
    } catch (MalformedURLException e) {
      notifyFailure(e);
    } catch (IOException e) {
      notifyFailure(e);
    }
  }

  private void notifyFailure(Throwable t) {
    synchronized (listener) {
      listener.onFailire(t);
    }
  }

  private String requestData() throws MalformedURLException, IOException {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      // A read timeout of zero means the read waits indefinitely for data.
      connection.setReadTimeout(0);

      InputStream stream = null;
      try {
        stream = connection.getInputStream();
        byte[] buffer = new byte[1000];
        // Starts at 1 so the loop runs at least once; read() returns -1 at end of stream, which
        // ends it.
        int loaded = 1;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        while (loaded > 0) {
          loaded = stream.read(buffer);
          if (loaded > 0)
            result.write(buffer, 0, loaded);
        }

        // Decodes the bytes with the platform default charset.
        return result.toString();
      } finally {
        if (stream != null)
          stream.close();
      }
    } finally {
      if (connection != null)
        connection.disconnect();
    }
  }
}

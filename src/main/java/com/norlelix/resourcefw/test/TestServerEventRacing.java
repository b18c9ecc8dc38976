/*
 * Checks how ServerEventProcessor handles repeated server events for one orders collection. It
 * runs one test with ten parallel threads and one with a fixed-delay scheduler. The stub transport
 * counts synchronous GETs and blocks each one for DELAY ms, so overlapping events can be observed.
 * Each test wires a ResourceCoreService around the stub, registers the processor as its server
 * event listener, and then fires onServerEvent directly.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IOrdersCore;
import com.norlelix.model.datatypes.TransportException;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.ServerEventProcessor;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.transport.IPostResponseHandler;
import com.norlelix.transport.IResponseHandler;
import com.norlelix.transport.ITransport;
import com.norlelix.util.Pair;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.restlet.data.Reference;
import org.restlet.resource.Representation;
import org.restlet.resource.XmlRepresentation;

public class TestServerEventRacing extends ResourcefwTest { 
  /**
   * Serves as the transport's blocking time and as the basis of the expected run count in
   * testRacing.
   */
  private static int DELAY = 1000;
  
  /**
   * JUnit 3 creates a new instance for each test method, so this counter starts at zero in each
   * test.
   */
  private int runAttempt = 0;
  
  public void testRacing() throws Throwable {
    final TestingTransport transport = new TestingTransport();
    ResourceCoreService service = new ResourceCoreService(new TestingAccess(transport),"", "");
    final IOrdersCore orders = ResourceCoreFactory.createEmpty(new OrdersDefinition(), "monitored_url");
    final ServerEventProcessor processor = new ServerEventProcessor(null, service);
    service.addServerEventListener(processor);

    Runnable eventRunner = new Runnable() {
      public void run() {
        // Locks on the test instance so that ten threads increment the counter without lost
        // updates.
        synchronized (TestServerEventRacing.this) {
          runAttempt++;
        }
        processor.onServerEvent(orders, null);
      }
    };
    
    final int THREAD_COUNT = 10;
    
    Thread[] threads = new Thread[THREAD_COUNT];
    for (int threadIndex = 0; threadIndex < THREAD_COUNT; threadIndex++) {
      threads[threadIndex] = new Thread(eventRunner);
    }
    
    for (int threadIndex = 0; threadIndex < THREAD_COUNT; threadIndex++) {
      threads[threadIndex].start();
    }
    
    // Polls every 100 ms until no worker thread is alive, so that the assertions see every
    // thread's work.
    boolean running = true;
    while (running) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      running = false;
      for (int threadIndex = 0; threadIndex < THREAD_COUNT; threadIndex++) {
        running |= threads[threadIndex].isAlive();
      }
      
    }
    // Expects ten transport calls, one for each thread. DELAY/100 is 1000/100 = 10, which equals
    // THREAD_COUNT.
    assertEquals(10, transport.getCallCount());
    assertEquals(DELAY/100, runAttempt);
  }

  public void testScheduled() throws Throwable {
    final TestingTransport transport = new TestingTransport();
    ResourceCoreService service = new ResourceCoreService(new TestingAccess(transport),"", "");
    final IOrdersCore orders = ResourceCoreFactory.createEmpty(new OrdersDefinition(), "monitored_url");
    final ServerEventProcessor processor = new ServerEventProcessor(null, service);
    service.addServerEventListener(processor);

    Runnable eventRunner = new Runnable() {
      public void run() {
        runAttempt++;
        processor.onServerEvent(orders, null);
      }
    };
    
    ScheduledExecutorService timer = Executors.newScheduledThreadPool(1); 
    // With fixed delay, the next run starts 100 ms after the previous run returns. A single
    // attempt within DELAY means no second run began in that time.
    timer.scheduleWithFixedDelay(eventRunner, 0, 100, TimeUnit.MILLISECONDS);
    
    Thread.sleep(DELAY);
    assertEquals(1, transport.getCallCount());
    assertEquals(1, runAttempt);
    timer.shutdown();
  }
  
  /**
   * Stub transport in which only the syncGetXML overloads do work. Every other call is a no-op or
   * returns null.
   */
  private class TestingTransport implements ITransport {
    private int callCount = 0;

    public void asyncDelete(String url, IResponseHandler responseHandler) {
      
    }

    public void asyncGet(String url, IResponseHandler responseHandler) {
     
    }

    public void asyncPost(String url, Representation representation,
        IPostResponseHandler responseHandler) {
      
    }

    public void asyncPut(String url, Representation representation, IResponseHandler responseHandler) {
      
    }

    public Reference getBaseUrl() {
      return null;
    }

    public String putXML(String url, Representation representation)
        throws TransportException, IOException {
      return null;
    }

    public void setJournal(PrintStream journal) {
      
    }

    public void start() throws TransportException {
      
    }

    public void stop() throws TransportException {
      
    }

    public void syncDelete(String url) throws TransportException {
      
    }

    public String syncGetXML(String url) throws TransportException, IOException {
      // Delegates with null properties, so a call to either overload is counted once.
      return syncGetXML(url, null);
    }

    public String syncGetXML(String url, Properties properties)
        throws TransportException, IOException {
      System.out.println(url);
      // Counts the call before blocking for DELAY ms, then returns a minimal XML document.
      callCount++;
      try {
        Thread.sleep(DELAY);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      System.out.println("Loaded");
      return "<tag/>";
    }

    public Pair<String, XmlRepresentation> syncPost(String url,
        Representation representation) throws TransportException {
      return null;
    }

    public String syncPostXML(String url, Representation representation)
        throws TransportException, IOException {
      return null;
    }

    public void turnAuthOff() {
      
    }

    public void turnAuthOn(String identifier, String secret) {
      
    }

    public XmlRepresentation syncGet(String url) throws TransportException {
      return null;
    }

    public XmlRepresentation syncGet(String url, Properties props)
        throws TransportException {
      return null;
    }

    public int getCallCount() {
      return callCount;
    }

    public Reference getPOSOrdersUrl() {
      // Returns null, because getBaseUrl returns null.
      return getBaseUrl();
    }

    @Override
    public void setPosCredentials(String loginName, String password) {}

  }

}

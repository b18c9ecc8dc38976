/*
 * Runs StubbornLoader against scripted server scenarios. When the root shop's orders report a new
 * child, the test starts a loader for that order with a multi-part include string. The test thread
 * waits on the shared mutex until a callback wakes it or LOAD_TIMEOUT passes. The tests cover a
 * partly loaded order and a load in which every attempt fails.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrderOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.StubbornLoader;

public class TestStubbornLoader extends ResourcefwTest { 
  /**
   * 300000 ms, which is five minutes.
   */
  private static final long LOAD_TIMEOUT = 300000;
  
  @SuppressWarnings("unchecked")
  public void testPartiallyFailed() throws Throwable {
    new InteractionBase() {
      private IOrder child = null;
      
      @Override
      protected void doTest() throws Throwable {
        getRootShop().getOrders().addResourceStateListener(new OrdersListener() {
          @Override
          public void onChildAdded(IOrder resource) {
            child = resource;
            
            // The include string asks for order items, order logs and the buyer in one load.
            StubbornLoader<IOrder> loader = new StubbornLoader<IOrder>(child, "order_items.order_item+order_logs.order_log+buyer");
            
            loader.load(new OrderOperationListener() {
              @Override
              public void onRead(IOrder resource, String includeString, OperationResult result) {
                // Wakes the thread waiting in doTest once a read result arrives.
                synchronized (mutex) {
                  mutex.notify();
                }
              }
            });
          }
        });
        // Blocks until onRead signals or the timeout expires; assertions follow either way.
        synchronized (mutex) {
          mutex.wait(LOAD_TIMEOUT);
        }
        
        assertNotNull(child);
        assertEquals(false, child.isSeen());        // No seen means that the object failed to load
        assertEquals("0817/1", child.getOrderRef());// But the loaded attribute proves that at least some part of object was loaded
      }
      
    }.run("testfiles/scenarios/StubbornLoadingSuccess.tsc");
  }

  @SuppressWarnings("unchecked")
  public void testAllFailed() throws Throwable {
    new InteractionBase() {
      // Starts as true, so assertFalse passes only if onRead reported a failed result.
      private boolean success = true;
      private boolean allFailedCalled = false;
      
      @Override
      protected void doTest() throws Throwable {
        getRootShop().getOrders().addResourceStateListener(new OrdersListener() {
          @Override
          public void onChildAdded(final IOrder child) {
            StubbornLoader<IOrder> loader = new StubbornLoader<IOrder>(child, "order_items.order_item+order_logs.order_log+buyer") {
              // Overrides the hook so that the flag is recorded and the waiting thread is woken.
              protected void allAttemptsFailed() {
                allFailedCalled = true;
                synchronized (mutex) {
                  mutex.notify();
                }
              }
            };
            
            loader.load(new OrderOperationListener() {
              public void onRead(IOrder resource, String includeString, OperationResult result) {
                // Keeps the outcome of the latest read reported to the listener.
                success = result.isSuccess();
              }
            });
          }
        });
        synchronized (mutex) {
          mutex.wait(LOAD_TIMEOUT);
        }
        
        assertFalse(success);
        assertTrue(allFailedCalled);
      }
      
    }.run("testfiles/scenarios/StubbornLoadingFailure.tsc");
  }
  
}

/*
 * Issues five reads of the same order through one shared listener and checks that the listener is
 * called back once per read. The listener counts onRead calls and notifies its mutex once the
 * count reaches the threshold, while doTest waits on that mutex for at most TIMEOUT before
 * asserting the count.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrderOperationListener;
import com.norlelix.resourcefw.creation.OperationResult;

public class TestMultipleReading extends ResourcefwTest {

    private class CountingOperationListener extends OrderOperationListener {

        /**
         * Incremented in onRead and read back by doTest after the wait.
         */
        private int counter = 0;
        private Object mutex = new Object();
        private int callThreshold;

        public CountingOperationListener(int callThreshold) {
            super();
            this.callThreshold = callThreshold;
        }

        public int getCounter() {
            return counter;
        }

        public Object getMutex() {
            return mutex;
        }

        public void dropCounter() {
            counter = 0;
        }

        @Override
        public void onRead(IOrder resource, String includeString, OperationResult result) {
            ++counter;
            // Uses >= rather than ==, so every call at or past the threshold notifies; with a
            // threshold of 5, the fifth call is the first to do so.
            if (counter >= callThreshold) {
                synchronized (mutex) {
                    mutex.notify();
                }
            }
        }

    }

    private static final int TIMES_TO_READ = 5;

    public void testMultipleReading() throws Throwable {
        new InteractionBase() {

            @Override
            protected void doTest() throws Throwable {
                CountingOperationListener listener = new CountingOperationListener(TIMES_TO_READ);
                // Takes the first order of the root shop; an empty orders collection would make
                // next() throw.
                IOrder order = getRootShop().getOrders().getItems().iterator().next();
                try {
                    for (int i = 0; i < TIMES_TO_READ; ++i) {
                        getService().read(order, listener);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Rethrown after printing, so the failure still reaches the test run.
                    throw t;
                }

                synchronized (listener.getMutex()) {
                    // The wait returns either on the notify from onRead or after TIMEOUT
                    // milliseconds; in both cases the count assertion below decides the outcome.
                    listener.getMutex().wait(TIMEOUT);
                }
                assertEquals(TIMES_TO_READ, listener.getCounter());
            }

        }.run("testfiles/scenarios/DoubleRead.tsc");
    }
}

/*
 * Tests how LogEventQueue turns queued log4j events into ISoftwareErrorCreation records. Every
 * test queues the same nine events, and the expected outcome is four records. The DEBUG event and
 * the ERROR event whose text names software_errors are dropped, and each pair of identical FATAL
 * events queued back to back with the same throwable collapses into one record whose message ends
 * in a repeat count. The tests expect fetchCompleteEvents to return the first three records and
 * hold back the last one, fetchAllEvents to return all that remain, and each fetch to leave
 * nothing behind for a repeated call of the same kind.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.definitions.ShopDefinition;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;
import com.norlelix.resourcefw.log.LogEventQueue;
import com.norlelix.resourcefw.service.ResourceService;

import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

public class TestLogEventQueue extends ResourceTestBase {

    @Override
    protected void setUp()
            throws Exception {
        super.setUp();

        // The service instance has to exist before getInstance() on the lines below can attach a
        // root shop to it.
        ResourceService.create(new TestingAccess(new TransportAdapter()), "", "");

        // An empty shop core is built from ShopDefinition under the given name and wrapped as an
        // IShop.
        IShop shop = (IShop) ResourceFactory.createWrapper(ResourceCoreFactory.createEmpty(new ShopDefinition(),
                "shop"));
        ResourceService.getInstance().setRootShop(shop);
    }

    public void testFetchCompleteEvents() throws Exception {

        // A fresh queue is used in each test so that no events carry over between tests.
        LogEventQueue queue = new LogEventQueue();

        Throwable errorNoMessage = new RuntimeException();
        Throwable errorWithMessage = new RuntimeException("Some message");
        // Filtered out by level: none of the expected records has DEBUG severity.
        queue.queueEvent(createEvent(Priority.DEBUG, "It's ignored", null));
        // Same ERROR level as the next line, but the test expects this one to be dropped because
        // its message contains software_errors.
        queue.queueEvent(createEvent(Priority.ERROR, "It's ignored too because it contains software_errors", null));
        queue.queueEvent(createEvent(Priority.ERROR, "It's not ignored", null));
        // These two FATAL events without a throwable form one record, with the message "It's not
        // ignored (2 times)" and a null exception class.
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", null));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", null));
        // The same throwable instance given twice forms the third record, whose exception class is
        // java.lang.RuntimeException even though the exception carries no message.
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorNoMessage));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorNoMessage));
        // The throwable that carries a message forms the fourth group, which fetchCompleteEvents
        // is expected to leave out.
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorWithMessage));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorWithMessage));

        List<ISoftwareErrorCreation> result = queue.fetchCompleteEvents();

        // Worked count: nine events queued, minus the DEBUG event and the software_errors event,
        // leaves seven, which merge into groups of 1, 2, 2 and 2, that is four records; the first
        // three are returned here.
        assertEquals(3, result.size());
        ISoftwareErrorCreation error = result.get(0);
        assertEquals("It's not ignored", error.getErrorMessage());
        assertEquals("ERROR", error.getSeverity());
        assertNull(error.getExceptionClass());
        error = result.get(1);
        assertEquals("It's not ignored (2 times)", error.getErrorMessage());
        assertEquals("FATAL", error.getSeverity());
        assertNull(error.getExceptionClass());
        error = result.get(2);
        assertEquals("It's not ignored (2 times)", error.getErrorMessage());
        assertEquals("FATAL", error.getSeverity());
        assertEquals("java.lang.RuntimeException", error.getExceptionClass());

        // repeating call to fetchCompleteEvents() should return nothing
        assertEquals(0, queue.fetchCompleteEvents().size());
    }

    public void testFetchAllEvents() throws Exception {

        LogEventQueue queue = new LogEventQueue();

        Throwable errorNoMessage = new RuntimeException();
        Throwable errorWithMessage = new RuntimeException("Some message");
        queue.queueEvent(createEvent(Priority.DEBUG, "It's ignored", null));
        queue.queueEvent(createEvent(Priority.ERROR, "It's ignored too because it contains software_errors", null));
        queue.queueEvent(createEvent(Priority.ERROR, "It's not ignored", null));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", null));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", null));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorNoMessage));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorNoMessage));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorWithMessage));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorWithMessage));

        List<ISoftwareErrorCreation> result = queue.fetchAllEvents();

        // Unlike fetchCompleteEvents, this call also releases the last group, so there are four
        // records and the last two are both FATAL with the exception class set.
        assertEquals(4, result.size());
        ISoftwareErrorCreation error = result.get(0);
        assertEquals("It's not ignored", error.getErrorMessage());
        assertEquals("ERROR", error.getSeverity());
        assertNull(error.getExceptionClass());
        error = result.get(1);
        assertEquals("It's not ignored (2 times)", error.getErrorMessage());
        assertEquals("FATAL", error.getSeverity());
        assertNull(error.getExceptionClass());
        error = result.get(2);
        assertEquals("It's not ignored (2 times)", error.getErrorMessage());
        assertEquals("FATAL", error.getSeverity());
        assertEquals("java.lang.RuntimeException", error.getExceptionClass());
        error = result.get(3);
        assertEquals("It's not ignored (2 times)", error.getErrorMessage());
        assertEquals("FATAL", error.getSeverity());
        assertEquals("java.lang.RuntimeException", error.getExceptionClass());

        // repeating call to fetchAllEvents() should return nothing
        assertEquals(0, queue.fetchAllEvents().size());
    }

    public void testFetchCompleteThenAll() throws Exception {

        LogEventQueue queue = new LogEventQueue();

        Throwable errorNoMessage = new RuntimeException();
        Throwable errorWithMessage = new RuntimeException("Some message");
        queue.queueEvent(createEvent(Priority.DEBUG, "It's ignored", null));
        queue.queueEvent(createEvent(Priority.ERROR, "It's ignored too because it contains software_errors", null));
        queue.queueEvent(createEvent(Priority.ERROR, "It's not ignored", null));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", null));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", null));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorNoMessage));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorNoMessage));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorWithMessage));
        queue.queueEvent(createEvent(Priority.FATAL, "It's not ignored", errorWithMessage));

        List<ISoftwareErrorCreation> result = queue.fetchCompleteEvents();

        assertEquals(3, result.size());
        ISoftwareErrorCreation error = result.get(0);
        assertEquals("It's not ignored", error.getErrorMessage());
        assertEquals("ERROR", error.getSeverity());
        assertNull(error.getExceptionClass());
        error = result.get(1);
        assertEquals("It's not ignored (2 times)", error.getErrorMessage());
        assertEquals("FATAL", error.getSeverity());
        assertNull(error.getExceptionClass());
        error = result.get(2);
        assertEquals("It's not ignored (2 times)", error.getErrorMessage());
        assertEquals("FATAL", error.getSeverity());
        assertEquals("java.lang.RuntimeException", error.getExceptionClass());

        // After fetchCompleteEvents has taken three records, only the held-back fourth group
        // remains for fetchAllEvents to return.
        result = queue.fetchAllEvents();
        assertEquals(1, result.size());
        error = result.get(0);
        assertEquals("It's not ignored (2 times)", error.getErrorMessage());
        assertEquals("FATAL", error.getSeverity());
        assertEquals("java.lang.RuntimeException", error.getExceptionClass());
    }

    /**
     * Builds a log4j LoggingEvent on this class's category with the given level and message; error
     * may be null for events that have no throwable.
     */
    private LoggingEvent createEvent(Priority level, String message, Throwable error) {
        return new LoggingEvent("", Category.getInstance(this.getClass()), level, message, error);
    }
}

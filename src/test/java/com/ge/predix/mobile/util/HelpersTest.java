/*
 * Covers small utilities. MapUtil builds a map from alternating keys and values or wraps an
 * existing map, and renders it as key=value; pairs. SynchronousTaskObserver blocks until another
 * thread reports a result, or until a bounded wait runs out. PredixSDKLogger sends every message
 * to the logger set last, and the test puts the default logger back afterwards.
 */
package com.ge.predix.mobile.util;

import com.ge.predix.mobile.logging.DefaultLogger;
import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.platform.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HelpersTest {

    @Test
    public void mapUtilGivesKeyValueStringsForMapsAndTuples() {
        // The arguments alternate key, value; the odd key b at the end gets null.
        MapUtil<String, Object> fromTuples = new MapUtil<String, Object>("a", 1, "b");
        assertEquals("a=1;b=null;", fromTuples.asString());
        assertEquals(2, fromTuples.asMap().size());

        // A LinkedHashMap keeps the output order the same as the insertion order.
        Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put("x", 2);
        assertEquals("x=2;", new MapUtil<String, Integer>(map).asString());
    }

    @Test
    public void synchronousTaskObserverWaitsForTheOtherThread() {
        final SynchronousTaskObserver<String> observer = new SynchronousTaskObserver<String>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                observer.taskComplete(true, "done", null);
            }
        }).start();
        // Blocks until the other thread calls taskComplete, so the assertions below see its
        // result.
        observer.waitForResult();
        assertTrue(observer.isSuccess());
        assertEquals("done", observer.getResult());
    }

    @Test
    public void synchronousTaskObserverTimesOutWithoutAResult() throws InterruptedException {
        SynchronousTaskObserver<String> observer = new SynchronousTaskObserver<String>();
        // The 50 ms wait ends without a result, so success stays false and the result stays null.
        observer.waitForResult(50, TimeUnit.MILLISECONDS);
        assertFalse(observer.isSuccess());
        assertNull(observer.getResult());
    }

    @Test
    public void loggerWritesThroughTheLoggerSetLast() {
        final List<String> lines = new ArrayList<String>();
        // The logger is static and process-wide, so every test that logs after this one writes
        // through it until it is replaced.
        PredixSDKLogger.setLogger(new Logger() {
            @Override
            public void trace(String source, String message) {
                lines.add("trace " + source + " " + message);
            }

            @Override
            public void debug(String source, String message) {
                lines.add("debug " + source + " " + message);
            }

            @Override
            public void warning(String source, String message, Throwable throwable) {
                lines.add("warning " + source + " " + message);
            }

            @Override
            public void error(String source, String message, Throwable throwable) {
                lines.add("error " + source + " " + message + " " + throwable);
            }
        });
        try {
            // Given an object as the source, the logger receives that object's class name.
            PredixSDKLogger.debug(this, "d");
            PredixSDKLogger.error("Src", "e", null);
            assertEquals("debug " + HelpersTest.class.getName() + " d", lines.get(0));
            assertEquals("error Src e null", lines.get(1));
        } finally {
            // Restored in finally so that a failed assertion cannot leave the list logger in place
            // for later tests.
            PredixSDKLogger.setLogger(new DefaultLogger());
        }
    }
}

/*
 * Checks that a ServiceSession response body can be streamed to a reader on another thread: the
 * reader blocks until data arrives, gets every byte in order across chunk edges, and sees end of
 * stream only after completeSession.
 */
package com.ge.predix.mobile.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ServiceSessionStreamTest {

    @Test
    public void readerOnAnotherThreadGetsTheDataThenTheEnd() throws Exception {
        final ServiceSession session = new ServiceSession();
        // The stream is taken before any data is given, so the reader must wait for it.
        final InputStream in = session.response().bodyInputStream();
        ExecutorService reader = Executors.newSingleThreadExecutor();
        Future<String> read = reader.submit(new Callable<String>() {
            @Override
            public String call() throws IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // A three-byte buffer splits the six-byte hello into two reads, so chunking is
                // tested too.
                byte[] chunk = new byte[3];
                int count;
                while ((count = in.read(chunk, 0, chunk.length)) != -1) {
                    out.write(chunk, 0, count);
                }
                return out.toString();
            }
        });

        session.dataReturn("hello ".getBytes());
        Thread.sleep(100);
        // After the first data the reader is still blocked, because the stream has not ended.
        assertFalse(read.isDone());
        // Bytes pass through unchanged; the reader's string decoding turns the last two into the
        // character expected below.
        session.dataReturn(new byte[] { 'w', (byte) 0xC3, (byte) 0xA9 });
        session.completeSession();

        assertEquals("hello w\u00e9", read.get(5, TimeUnit.SECONDS));
        // Once ended, the stream keeps returning -1.
        assertEquals(-1, in.read());
        reader.shutdown();
    }
}

package com.ge.predix.mobile.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The synchronous task observer is an implementation of the {@link TaskObserver TaskObserver}.
 * It will  gather and store an asynchronous callback task result data, and lets a caller
 * block until that result is available.
 * It should not be used within the main thread.
 */
public final class SynchronousTaskObserver<T> implements TaskObserver<T> {

    private final CountDownLatch latch;

    private T result;

    private boolean success;

    private String errorMessage;

    public SynchronousTaskObserver() {
        // The count is one, so only the first taskComplete call releases waiters. Later calls
        // still overwrite the stored fields.
        latch = new CountDownLatch(1);
    }

    @Override
    public void taskComplete(boolean success, T result, String errorMessage) {
        // The fields are set before countDown, so a thread returning from await sees them.
        this.result = result;
        this.success = success;
        this.errorMessage = errorMessage;
        latch.countDown();
    }

    /**
     * Causes the current thread to wait until the task completes or the timeout
     * expires. A timeout of -1 waits without limit.
     *
     * @throws InterruptedException if the current thread is interrupted
     */
    public void waitForResult(long timeout, TimeUnit unit) throws InterruptedException {
        // A timeout of -1 waits without limit, and other negative timeouts return at once. A
        // timeout returns silently and leaves isSuccess false and getResult null.
        if (timeout == -1) {
            latch.await();
        } else {
            latch.await(timeout, unit);
        }
    }

    /**
     * Causes the current thread to wait until the task completes. If interrupted,
     * the task is marked as failed.
     */
    public void waitForResult() {
        try {
            waitForResult(-1, TimeUnit.DAYS);
        } catch (InterruptedException e) {
            // The interrupt is recorded as a failure with its message. The thread's interrupt flag
            // stays cleared.
            taskComplete(false, null, e.getMessage());
        }
    }

    public final boolean isSuccess() {
        return success;
    }

    public final T getResult() {
        return result;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }
}

/*
 * Describes why a database task failed. It carries a FailureReason set by the constructor or a
 * static factory, plus an optional message, missing item and exception attached by the chaining
 * with... methods, which return the same object. toString prefers the message, then the
 * exception's localized message, then the reason name. The static toString returns null for a null
 * failure, so callers can pass the result straight through. Equality and hash code depend on the
 * reason alone.
 */
package com.ge.predix.mobile.core;

public class DBTaskFailure {
    public static DBTaskFailure NotFound() {
        return new DBTaskFailure(FailureReason.NOT_FOUND);
    }

    public static DBTaskFailure ExceptionThrown() {
        return new DBTaskFailure(FailureReason.EXCEPTION_THROWN);
    }

    public static DBTaskFailure ExceptionThrown(Exception e) {
        return new DBTaskFailure(FailureReason.EXCEPTION_THROWN).withException(e);
    }

    public static DBTaskFailure ErrorCondition() {
        return new DBTaskFailure(FailureReason.ERROR_CONDITION);
    }

    public enum FailureReason {
        NOT_FOUND,
        EXCEPTION_THROWN,
        ERROR_CONDITION,
    }

    /**
     * toString returns the display word, for example DOCUMENT prints "Document".
     */
    public enum ItemNotFound {
        DATABASE("Database"),
        DOCUMENT("Document"),
        VIEW("View"),
        ATTACHMENT("Attachment");

        private final String value;

        ItemNotFound(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private String errorMessage;
    private ItemNotFound itemNotFound;
    private Exception exception;
    private FailureReason reason;

    public DBTaskFailure(FailureReason reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // For example, NotFound().withErrorMessage("x") gives "x", ExceptionThrown(e) without a
        // message gives e's localized message, and ErrorCondition() gives "ERROR_CONDITION".
        String msg = errorMessage;
        if (msg == null) {
            if (exception != null) {
                msg = exception.getLocalizedMessage();
            } else {
                msg = reason.name();
            }
        }
        return msg;
    }

    public FailureReason getFailureReason() {
        return reason;
    }

    public ItemNotFound getItemNotFound() {
        return itemNotFound;
    }

    public Exception getException() {
        return exception;
    }

    public DBTaskFailure withErrorMessage(String message) {
        this.errorMessage = message;
        return this;
    }

    public DBTaskFailure withItemNotFound(ItemNotFound item) {
        this.itemNotFound = item;
        return this;
    }

    public DBTaskFailure withException(Exception exception) {
        this.exception = exception;
        return this;
    }

    public static String toString(DBTaskFailure taskFailure) {
        if (taskFailure == null) {
            return null;
        } else {
            return taskFailure.toString();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DBTaskFailure)) return false;

        DBTaskFailure that = (DBTaskFailure) o;

        // Two failures with the same reason but different messages, items or exceptions compare
        // equal.
        return reason == that.reason;
    }

    @Override
    public int hashCode() {
        return reason.hashCode();
    }
}

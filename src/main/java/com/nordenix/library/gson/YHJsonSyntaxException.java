/*
 * Checked wrapper around Gson's JsonSyntaxException that forwards the message, stack trace,
 * printing, string form and cause to the wrapped exception, so it reports exactly what Gson
 * reported.
 */
package com.nordenix.library.gson;

import com.google.gson.JsonSyntaxException;

import java.io.PrintStream;
import java.io.PrintWriter;

public class YHJsonSyntaxException extends Exception {
    protected JsonSyntaxException e;

    /**
     * The wrapped exception is not passed to super as a cause; the overrides read the field
     * instead, so it must be non-null or most of them throw NullPointerException.
     */
    public YHJsonSyntaxException(JsonSyntaxException e) {
        this.e = e;
    }


    public String getMessage() {
        return e.getMessage();
    }

    public StackTraceElement[] getStackTrace() {
        return e.getStackTrace();
    }

    public Throwable fillInStackTrace() {
        // Called by the Throwable constructor before e is assigned, so that call fills this one.
        return e == null ? super.fillInStackTrace() : e.fillInStackTrace();
    }

    public String getLocalizedMessage() {
        return e.getLocalizedMessage();
    }

    /**
     * Changes the wrapped exception's trace, which getStackTrace then returns.
     */
    public void setStackTrace(StackTraceElement[] stackTrace) {
        e.setStackTrace(stackTrace);
    }

    public void printStackTrace() {
        e.printStackTrace();
    }

    public void printStackTrace(PrintStream err) {
        e.printStackTrace(err);
    }

    public void printStackTrace(PrintWriter err) {
        e.printStackTrace(err);
    }

    public String toString() {
        return e.toString();
    }

    public Throwable initCause(Throwable cause) {
        return e.initCause(cause);
    }

    public Throwable getCause() {
        return e.getCause();
    }
}

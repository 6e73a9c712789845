/*
 * Wraps a single string id returned by a call.
 */
package com.nordenix.library.sdk.result;

public class IDResult {
    public String id;

    public IDResult(String id) {
        this.id = id;
    }
}

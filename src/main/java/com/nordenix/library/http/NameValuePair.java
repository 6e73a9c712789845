/*
 * Pairs a string name with a value of any object type.
 */
package com.nordenix.library.http;

public interface NameValuePair {
    public String getName();

    public Object getValue();
}

/*
 * Holds two string arrays, one of titles and one of URLs.
 */
package com.nordenix.library.sdk.result;

public class URLResults {
    public String[] titleVector;
    public String[] urlVector;
}

/*
 * Holds a single cover URL string, null until assigned.
 */
package com.nordenix.library.apputil;

public class CoverInfo {

    public String url;
}

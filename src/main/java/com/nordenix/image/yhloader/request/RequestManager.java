/*
 * Holds a package-private load method whose body does nothing.
 */
package com.nordenix.image.yhloader.request;

public class RequestManager {
    void load() {
    }
}

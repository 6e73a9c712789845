/*
 * Test Application that runs the framework's own start-up first and only then initialises
 * YHLibrary with itself.
 */
package com.nordenix;

import com.nordenix.library.YHLibrary;

/**
 * The framework's Application for the framework tests. The library is initialised as the app
 * does (its UIUtil serves the framework's views).
 */
public class FwTestApp extends Framework {

    @Override
    public void onCreate() {
        super.onCreate();
        YHLibrary.init(this);
    }
}

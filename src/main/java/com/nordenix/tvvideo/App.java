/*
 * Startup order of the Application: Framework's own setup first, then the library, the cache
 * paths, the modules and the cores. Each step relies on the steps before it.
 */
package com.nordenix.tvvideo;

import com.nordenix.Framework;
import com.nordenix.library.YHLibrary;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.core.manager.ModuleMgr;

/**
 * The Application: sets up the library, the cache paths, the modules and the cores before any
 * screen starts. The state stays as Framework sets it, so the re-login notices rest on a stored
 * login alone.
 */
public class App extends Framework {

    @Override
    public void onCreate() {
        super.onCreate();
        // The library's preferences and handler are read by the login module's init.
        YHLibrary.init(this);
        // The paths are set before the modules and cores start, so anything they run finds them
        // filled rather than null.
        Global.initPaths(this);
        ModuleMgr.init();
        CoreManager.init();
    }
}

package com.nordenix.tvvideo;

import com.nordenix.Framework;
import com.nordenix.library.YHLibrary;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.core.manager.ModuleMgr;

/**
 * The Application: sets up the library, the cache paths, the modules and the cores before any
 * screen starts, then marks the app as running.
 */
public class App extends Framework {

    @Override
    public void onCreate() {
        super.onCreate();
        // The library's preferences and handler are read by the login module's init.
        YHLibrary.init(this);
        Global.initPaths(this);
        ModuleMgr.init();
        CoreManager.init();
        appState = AppState.AS_Run;
    }
}

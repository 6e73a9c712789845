/*
 * Runs the native core inside an Android service, and the calls must come in order. onCreate
 * builds the SDKInterface and loads the library. The first start command passes the configs JSON
 * to init. Every bind gets the same stub, and onDestroy releases the core. A service that is only
 * bound and never started never reaches init, yet its binder calls still go to the wrappers.
 */
package com.melmera.android.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melmera.android.sdk.config.ServiceConfig;
import com.melmera.android.sdk.wrapper.SDKInterface;

/**
 * Hosts the native core for ServiceManager. It is started with the "cust_configs" JSON extra and
 * then bound; every binder call goes to the SDKInterface *Wrapper methods, so each answers with the
 * wrapper's default value when the library is not loaded.
 */
public class SupervisorService extends Service {
    /**
     * Created in onCreate, so it is already set before onStartCommand, onBind or any binder call
     * can use it.
     */
    private SDKInterface mInterface;
    /**
     * Limits init to one call per service instance. Later start commands to the same running
     * service, including ones carrying different configs, are ignored.
     */
    private boolean mInited = false;

    /**
     * One stub serves the service's whole life and is returned from every onBind. Calls from other
     * processes arrive on Binder threads, so these methods can run alongside each other and
     * alongside onStartCommand on the main thread.
     */
    private final ISupervisor.Stub mBinder = new ISupervisor.Stub() {
        @Override
        public int clearUploadRlim() {
            return mInterface.clearUploadRlimWrapper();
        }

        @Override
        public int getDataPort() {
            return mInterface.getDataPortWrapper();
        }

        @Override
        public String getPeerId() {
            return mInterface.getPeerIdWrapper();
        }

        @Override
        public int getUploadRlim() {
            return mInterface.getUploadRlimWrapper();
        }

        @Override
        public String getUrl(String url, String hlsToken, String appkey, String extra, String protocol) {
            // The wrapper's V3 call receives all five arguments unchanged.
            return mInterface.getUrlV3Wrapper(url, hlsToken, appkey, extra, protocol);
        }

        @Override
        public boolean isConvertUrl() {
            return mInterface.isConvertUrlWrapper();
        }

        @Override
        public int isP2pEnable() {
            return mInterface.isP2pEnableWrapper();
        }

        @Override
        public void setUploadRlim(int rlim) {
            mInterface.setUploadRlimWrapper(rlim);
        }

        @Override
        public int checkIsCoreThread(String threadName) {
            return mInterface.checkIsCoreThreadWrapper(threadName);
        }

        @Override
        public int setBattery(int power) {
            return mInterface.setBatteryWrapper(power);
        }

        @Override
        public int setQuota(int quota) {
            return mInterface.setQuotaWrapper(quota);
        }

        @Override
        public int setNetWork(int networkType) {
            return mInterface.setNetWorkWrapper(networkType);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mInterface = new SDKInterface();
        // Loaded on this thread so that init below already sees whether the library is there.
        mInterface.loadLibrary(this, true);
    }

    /**
     * The core is started once per service instance; ServiceManager stops the service before
     * starting it again with new configs. The configs JSON goes to the core as its last init
     * argument.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without an intent carries no configs, so init waits for a start that has one.
        if (!mInited && intent != null) {
            mInterface.init(this, ServiceConfig.APP_DATA_DIRECTORY, intent.getStringExtra("cust_configs"));
            mInited = true;
        }
        // If the process is killed, the system does not recreate the service until it is started
        // again, so the core is never brought up without its configs.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Releasing before super.onDestroy shuts the core down while the service is still a live
        // Context.
        mInterface.release(this);
        super.onDestroy();
    }
}

/*
 * Registers an AIDLServer that wraps EchoHandler as the service Robolectric returns for the
 * storage app's bind intent. AIDLConnector can then reach it once the main looper has run the
 * bind. A general/Call query carries a Base64 request, and the answer depends on which package
 * owns the calling uid: fail, then ok with the echo, then fail again. The second test checks the
 * activity intent that ThirdHelper.requestLogin starts.
 */
package com.nordenix.library.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.encrypt.Base64;
import com.nordenix.library.sdk.thirdhelper.ThirdHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * AIDLConnector binds the storage app's service and its general/Call reaches the AIDLServer
 * handler; ThirdHelper starts the storage app's login screen with the request JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AIDLServerTest {

    @Test
    public void connectorCallReachesHandlerOnlyForStorageApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YHLibrary.init(app);
        // Robolectric hands out this service only for a bind intent equal to this one, with the
        // same action and package.
        Intent bind = new Intent("com.nordenix.storage.remote.StorageManagerServiceAction").setPackage("com.nordenix.storage");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.nordenix.storage", "Manager"), new AIDLServer(new EchoHandler()));
        // The request "hi" is Base64-encoded under body.request. EchoHandler receives it as
        // query.query and answers "echo:hi", which comes back in Base64 under res.response.
        String query = new JSONObject().put("uri", "/api/general/Call")
                .put("body", new JSONObject().put("request", Base64.encode("hi".getBytes()))).toString();

        AIDLConnector connector = new AIDLConnector();
        // Idling lets the bind callback run before the first call.
        shadowOf(Looper.getMainLooper()).idle();
        // No package is set for this uid yet, so the call is refused.
        JSONObject denied = new JSONObject(new String(connector.call(query.getBytes())));
        assertEquals("fail", denied.getString("status"));

        // Mapping this process's uid to the storage package is what turns the answer from fail to
        // ok.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), "com.nordenix.storage");
        JSONObject answer = new JSONObject(new String(connector.call(query.getBytes())));
        assertEquals("ok", answer.getString("status"));
        assertEquals("echo:hi", new String(Base64.decode(answer.getJSONObject("res").getString("response"))));
        // Another app calling after the storage app is refused too.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), "com.other.app");
        assertEquals("fail", new JSONObject(new String(connector.call(query.getBytes()))).getString("status"));
    }

    @Test
    public void loginRequestOpensStorageApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThirdHelper.requestLogin(app, "app1", "dev1", "com.tv", "com.tv.Main", "t1", "c1");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.nordenix.storage_app", "com.nordenix.manager.ui.LaunchActivity"), started.getComponent());
        // The request JSON travels in the "YReqJSon" extra, with appid and reqType.
        JSONObject req = new JSONObject(started.getStringExtra("YReqJSon"));
        assertEquals("app1", req.getString("appid"));
        assertEquals("ReqLogin", req.getString("reqType"));
    }

    /**
     * Answers each call by prefixing "echo:" to the query bytes. The other callbacks are ignored.
     */
    static class EchoHandler implements IAIDLHandler {
        public byte[] onCall(YHQuery query) {
            return ("echo:" + new String(query.query)).getBytes();
        }

        public void onGlobalVersionChanged(String reqCloud, String resCloud, String version) {
        }

        public void onUpdateAppUsers(ArrayList<YHUser> appUsers) {
        }
    }
}

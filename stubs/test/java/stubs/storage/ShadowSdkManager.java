/*
 * Logout clears the stored push handler, so later pushes are dropped; the returned handle only
 * joins the ids with colons.
 */
package stubs.storage;

import com.nordenix.library.net.TcpServerStream;
import com.nordenix.library.sdk.SdkManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native storage SDK: the natives of SdkManager the app reaches. createAPI opens
 * a session on the {@link Storage} and keeps the app's push handler.
 */
@Implements(SdkManager.class)
public class ShadowSdkManager {

    @Implementation
    protected String jniCreateAPI(String appid, String appuid, String devid, String completeKey, TcpServerStream.ITcpHandler tcpHandler, String clusterid) {
        Storage.get();
        if (tcpHandler != null) {
            Storage.setPushHandler(tcpHandler);
        }
        return appid + ":" + appuid + ":" + devid + ":" + clusterid;
    }

    @Implementation
    protected void jniUserLogout(String appid, String appuid) {
        Storage.setPushHandler(null);
    }
}

/*
 * Robolectric tests of system integration. The open-with chooser lists other apps for a file and
 * starts the one picked. The update dialog downloads an APK from a local HTTP server over Wi-Fi
 * and starts the installer. NetworkManager turns connectivity broadcasts into NetType values for
 * its listeners.
 */
package com.nordenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.gc.materialdesign.views.ButtonFlat;
import com.nordenix.framework.R;
import com.nordenix.network.NetworkManager;
import com.nordenix.open.SystemOpenAppChooser;
import com.nordenix.open.SystemOpenUtil;
import com.nordenix.update.UpdateDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** System open chooser, update dialog, network state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FwTestApp.class)
public class FwSystemTest {

    /**
     * A fake app entry for the package manager shadow; the activity name doubles as its label.
     */
    private static ResolveInfo app(String pkg, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = activity;
        info.nonLocalizedLabel = activity;
        return info;
    }

    @Test
    public void openChooserListsOtherAppsAndStartsThePicked() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        String path = "/sdcard/a.pdf";
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "application/*");
        // Two handlers for the same view intent: this app itself and one other.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, Arrays.asList(
                app(activity.getPackageName(), "Self"), app("com.reader", "com.reader.Open")));

        ArrayList<SystemOpenUtil.AppInfo> apps = SystemOpenUtil.getOpenApps(activity, path);
        // The app's own entry is left out, so only com.reader remains.
        assertEquals(1, apps.size());
        new SystemOpenAppChooser(activity, apps).showDialog();
        // Lets the dialog fragment be added before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        // Picking position 0 must start that app's activity with the file's URI.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.reader", "com.reader.Open"), started.getComponent());
        assertEquals(Uri.fromFile(new File(path)), started.getData());
    }

    @Test
    public void updateDownloadsOverWifiAndStartsTheInstaller() throws Exception {
        final byte[] apk = "apk-bytes".getBytes("UTF-8");
        // Port 0 takes any free port on loopback; the URL below reads the chosen port back from
        // the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // Answers every request to /app.apk with the fixed bytes and their exact length.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A connected Wi-Fi network, the state in which the download is expected to go ahead.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
            // The expected file name below, yh_storage_v7.apk, carries the 7 passed here.
            new UpdateDialog(activity, 7, "2.0", "修复问题", "9B",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", false, null).show();
            shadowOf(Looper.getMainLooper()).idle();
            View alert = activity.getSupportFragmentManager().getFragments().get(0).getView();
            ArrayList<View> buttons = new ArrayList<>();
            // Finds the install button by its string resource text; the first match is clicked.
            alert.findViewsWithText(buttons, activity.getString(R.string.all_immediate_installation), View.FIND_VIEWS_WITH_TEXT);
            ((ButtonFlat) buttons.get(0)).performClick();
            Intent install = null;
            // Polls up to 200 times at 25 ms, 5 s in all, idling the main looper so the download's
            // result can start the installer.
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(activity).getNextStartedActivity();
            }
            // The APK is expected directly under external storage, named with version 7.
            File downloaded = new File(Environment.getExternalStorageDirectory(), "yh_storage_v7.apk");
            assertEquals(Uri.fromFile(downloaded), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The saved file must hold exactly the served bytes.
            assertTrue(Arrays.equals(apk, Files.readAllBytes(downloaded.toPath())));
        } finally {
            // Stops the server with no delay, even if an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void networkChangesReachListeners() {
        Context context = RuntimeEnvironment.getApplication();
        final List<NetworkManager.NetType> types = new ArrayList<>();
        // A listener on the shared NetworkManager records every type it is told about.
        NetworkManager.getInstance().addOnNetStatusChangeListener(new NetworkManager.OnNetStatusChangeListener() {
            @Override
            public void onStatusChange(NetworkManager.NetType type) {
                types.add(type);
            }
        });
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi, LTE mobile, Ethernet, then no active network.
        NetworkInfo[] networks = {
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED),
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED),
                null};
        for (NetworkInfo network : networks) {
            shadowOf(cm).setActiveNetworkInfo(network);
            // Each change is announced by the connectivity broadcast, and idling delivers it
            // before the next change.
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // LTE maps to MOBILE_4G, Ethernet to UNKNOWN, and no active network to NOT_CONNECTED.
        assertEquals(Arrays.asList(NetworkManager.NetType.WIFI, NetworkManager.NetType.MOBILE_4G,
                NetworkManager.NetType.UNKNOWN, NetworkManager.NetType.NOT_CONNECTED), types);
    }
}

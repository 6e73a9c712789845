/*
 * Static controls for the default Bluetooth adapter: switching it on or off, and setting the scan
 * mode through BluetoothAdapter methods reached by reflection. Every method returns quietly when
 * the device has no adapter. enableDiscoverability falls back to the system discoverable request
 * when the reflective call fails.
 */
package com.nordenix.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 蓝牙开关和可被发现设置
 */
public class BtUtil {
    private static final String TAG = "_btUtil";

    /**
     * 本服务的蓝牙/BLE服务uuid。对端（手机端，不在本工程内）用同一个值连接，两边必须一致。
     */
    public static final UUID BT_UUID = UUID.fromString("5a6d7a01-b59c-4825-bf0f-9e3279138908");

    /**
     * 开启蓝牙，最多等10秒直到开启完成
     */
    public static void enable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.isEnabled()) {
            return;
        }
        adapter.enable();
        // Polls every 100 ms for at most 100 rounds, about 10 seconds. It returns after that even
        // if the adapter is still off, and an interrupt ends the wait early.
        for (int i = 0; i < 100 && !adapter.isEnabled(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /**
     * 关闭蓝牙
     */
    public static void disable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.disable();
        }
    }

    /**
     * 设为可被发现且不超时；需要系统权限，没有时请求系统弹框
     */
    public static void enableDiscoverability() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        // The result of this call is ignored, and only the setScanMode outcome decides whether the
        // system request below is shown.
        invokeHidden(adapter, "setDiscoverableTimeout", 0);
        if (!invokeHidden(adapter, "setScanMode", BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            // A duration of 0 asks the system for discoverability with no time limit.
            intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
            // Needed because the library context is not known to be an Activity, and starting an
            // Activity from any other context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                YHLibrary.getmContext().startActivity(intent);
            } catch (Exception e) {
                YHLog.e(TAG, ExceptionUtil.getStackTraceString(e));
            }
        }
    }

    /**
     * 关闭可被发现，保留可连接
     */
    public static void disableDiscoverability() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            invokeHidden(adapter, "setScanMode", BluetoothAdapter.SCAN_MODE_CONNECTABLE);
        }
    }

    /**
     * 调用BluetoothAdapter中只有一个int参数的隐藏方法；返回false（旧版）或非0状态码（新版）算失败
     */
    private static boolean invokeHidden(BluetoothAdapter adapter, String name, int arg) {
        try {
            Method method = BluetoothAdapter.class.getMethod(name, int.class);
            Object res = method.invoke(adapter, arg);
            // A void method yields null and counts as success. Boolean true or Integer 0 succeed,
            // while Boolean false or Integer 12 fail.
            return !Boolean.FALSE.equals(res) && !(res instanceof Integer && (Integer) res != 0);
        } catch (Exception e) {
            YHLog.e(TAG, name + " failed: " + e);
            return false;
        }
    }
}

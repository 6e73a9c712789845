/*
 * Turns each battery broadcast into a whole-number percentage and passes it to the single listener
 * given at construction.
 */
package com.melmera.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receives ACTION_BATTERY_CHANGED and passes the charge on as a percentage.
 */
public class MonitorBatteryReceiver extends BroadcastReceiver {
    private OnBatteryValueListener mListener;

    public interface OnBatteryValueListener {
        public void onBatteryValueChanged(int power);
    }

    public MonitorBatteryReceiver(OnBatteryValueListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level arrives as -1 and is dropped, and a scale of zero or less is dropped to
        // avoid dividing by it. Example: level 37 of scale 50 gives 37*100/50 = 74. Integer
        // division truncates, so level 1 of scale 3 gives 33.
        if (level >= 0 && scale > 0) {
            mListener.onBatteryValueChanged(level * 100 / scale);
        }
    }
}

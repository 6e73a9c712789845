/*
 * Computes upload and download rates, for the whole device or for one app uid, from TrafficStats
 * byte counters. Each reading is compared with the previous one stored under the same key. The
 * first call for a key only records a baseline and returns zero speeds. Each later call replaces
 * the stored reading, so a rate covers the time since the previous call.
 */
package com.nordenix.library.system;

import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Traffic {
	private class TxRx{
		private long tx;
		private long rx;
		/**
		 * Wall-clock time of the reading in ms, used as the time base for the rate.
		 */
		private long tm;

		public TxRx(long tx, long rx) {
            this.tx = tx;
            this.rx = rx;
            tm = new Date().getTime();
        }
	}

    public class Speed {
        public float Upload;
		public float Download;

        public Speed(float upload, float download) {
            Upload = upload;
            Download = download;

        }
		/**
		 * Bytes per second from two readings, e.g. 2048 more bytes over 1000 ms gives 2048, which
		 * toString shows as 2.00KBps. If the time did not advance, both fields stay 0.
		 */
		public Speed(TxRx last, TxRx current) {
            if (current.tm > last.tm) {
                Upload = (current.tx - last.tx)*1000L/(current.tm - last.tm);
                Download = (current.rx - last.rx) * 1000L / (current.tm - last.tm);
            }
        }

        @Override
        public String toString() {
            return String.format(Locale.CHINA, "upload speed %.2fKBps, download speed %.2fKBps", Upload / 1024.0f, Download / 1024.0f);
        }
    }

	/**
	 * Key 0 holds the device totals; other keys are app uids from Packages.getUid.
	 */
	private HashMap<Integer, TxRx> trafficMap = new HashMap<>();

    public synchronized Speed TotalSpeed() {
        TxRx last = trafficMap.get(0);
        if (last == null) {
            last = new TxRx(TrafficStats.getTotalTxBytes(), TrafficStats.getTotalRxBytes());
            trafficMap.put(0, last);
            return new Speed(0, 0);
        } else {
            TxRx current = new TxRx(TrafficStats.getTotalTxBytes(), TrafficStats.getTotalRxBytes());
            trafficMap.put(0, current);
            return new Speed(last, current);
        }
    }

	/**
	 * Resolves the uid first, so an unknown package throws before any reading is stored.
	 */
	public synchronized Speed PackageSpeed(String packageName) throws PackageManager.NameNotFoundException {
		int uid = Packages.getUid(packageName);
		TxRx last = trafficMap.get(uid);
		if (last == null) {
			last = new TxRx(TrafficStats.getUidTxBytes(uid), TrafficStats.getUidRxBytes(uid));
			trafficMap.put(uid, last);
			return new Speed(0, 0);
        } else {
			TxRx current = new TxRx(TrafficStats.getUidTxBytes(uid), TrafficStats.getUidRxBytes(uid));
			trafficMap.put(uid, current);
			return new Speed(last, current);
        }
	}
}

/*
 * Measures latency to an address with the shell ping command, and maps latency plus throughput to
 * a quality level from 1 to 5. get() keeps a history per address holding a sampling deadline and
 * recent samples. The first call for an address, or a call after the deadline has lapsed, starts a
 * background thread that keeps pinging until the deadline passes; each later call pushes the
 * deadline a minute ahead. get() returns the mean of the latest one or two samples, so values
 * appear only after the thread's first test completes.
 */
package com.nordenix.library.system;

import android.text.TextUtils;

import com.nordenix.library.container.TwoTuple;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.library.utils.ShellUtil;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class Ping {
    /**
     * Maps each address to a pair: the sampling deadline in epoch ms and up to 100 recent ping
     * results. Both parts are read and changed while holding this map's monitor.
     */
    final static ConcurrentHashMap<String, TwoTuple<Long, Vector<Float>>> history = new ConcurrentHashMap<>();

    /**
     * Lower is better: 1 is the best level and 5 the worst. A negative ping always gives 5.
     */
    public static int getLevel(float ping, float speed, boolean isWAN) {
        int res;
        String info = "LAN: ";
        if (ping < 0) {
            res = 5;
        } else {
            // Throughput lowers the score: speed in bytes/s is converted to KB/s and divided by
            // 200 for WAN or 400 for LAN. Example: WAN, ping 100, speed 204800 gives 200 KB/s /
            // 200 = 1, so weight is 99 and the level is 3.
            float weight = ping - speed / 1024 / (isWAN ? 200 : 400);
            if (isWAN) {
                info = "WAN: ";
                if (weight < 40) {
                    // 优秀
                    res = 1;
                } else if (weight < 80) {
                    // 极好
                    res = 2;
                } else if (weight < 160) {
                    // 良好
                    res = 3;
                } else if (weight < 320) {
                    // 正常
                    res = 4;
                } else {
                    // 差
                    res = 5;
                }
            } else {
                // The LAN thresholds are a quarter of the WAN ones: 10, 20, 40 and 80.
                if (weight < 10) {
                    // 优秀
                    res = 1;
                } else if (weight < 20) {
                    // 极好
                    res = 2;
                } else if (weight < 40) {
                    // 良好
                    res = 3;
                } else if (weight < 80) {
                    // 正常
                    res = 4;
                } else {
                    // 差
                    res = 5;
                }
            }

            YHLog.d(Ping.class.getSimpleName(), info + "level=" + res + " latency=" + ping + ", calculated=" + weight + ", txrx=" + speed / 1024 + "KB/s ,weight=" + speed / 1024 / (isWAN ? 200 : 400));
        }

        return res;
    }

    /**
     * Returns -1 for a null or empty address, and 0 while no sample exists yet.
     */
    public static float get(final String address) {
        float res = 0;
        if (TextUtils.isEmpty(address)) {
            res = -1;
        } else {
            synchronized (history) {
                if (!history.containsKey(address)) {
                    history.put(address, new TwoTuple<>(0l, new Vector<Float>()));
                }

                final TwoTuple<Long, Vector<Float>> twoTuple = history.get(address);
                // A past deadline means no thread is sampling this address, so one is started.
                // Otherwise the running thread is just given another minute.
                if (twoTuple.first < System.currentTimeMillis()) {
                    twoTuple.first = System.currentTimeMillis() + 1000 * 60;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            YHLog.d(Ping.class.getSimpleName(), "start thread");
                            try {
                                // The thread keeps running tests until a full minute passes with
                                // no get() call for this address.
                                while (twoTuple.first > System.currentTimeMillis()) {
                                    float v = test(address, 3, 1);
                                    synchronized (history) {
                                        twoTuple.second.add(v);
                                        // Caps the history at 100 samples by dropping the oldest.
                                        if (twoTuple.second.size() > 100) {
                                            twoTuple.second.remove(0);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                YHLog.e(Ping.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
                                synchronized (Ping.history) {
                                    // Resetting the deadline to 0 lets the next get() start a new
                                    // thread after a failed test.
                                    twoTuple.first = 0l;
                                }
                            }
                            synchronized (Ping.history) {
                                // Samples are cleared when the thread ends, so a restarted thread
                                // never averages stale values.
                                twoTuple.second.clear();
                            }
                            YHLog.d(Ping.class.getSimpleName(), "end thread");
                        }
                    }).start();
                } else {
                    twoTuple.first = System.currentTimeMillis() + 1000 * 60;
                }

                if (twoTuple.second.size() != 0) {
                    int count = 1;
                    for (; count < 3; count++) {
                        // Example: with 5 samples, indexes 4 and 3 are summed and divided by 2.
                        // With 1 sample, the loop breaks at count 1 and divides by 1.
                        res += twoTuple.second.get(twoTuple.second.size() - count);
                        if (twoTuple.second.size() == count) {
                            break;
                        }
                    }

                    // without a break, count ends one past the two samples summed
                    res /= Math.min(count, 2);
                }
            }
        }

        return res;
    }

    public static float test(String address, int count, int interval) throws Exception {
        String[] v = ShellUtil.execForResult("ping", new String[]{"-c", String.valueOf(count), "-i", String.valueOf(interval), address});
        int lostCount = 0;
        float timeSum = 0;

        for (int i = 1; i <= count; i++) {
            String line = i < v.length ? v[i] : "";
            int index = line.indexOf("time=");
            if (index >= 0) {
                // Takes the four characters after "time=", e.g. "time=12.3 ms" gives 12.3.
                String interPing = line.substring(index + 5, index + 9);
                float interTime = Float.parseFloat(interPing);
                timeSum += interTime;
            } else {
                lostCount++;
            }
        }

        // Each lost or missing reply counts as 10000 ms. Example: count 3 with 12.3, 15.0 and one
        // loss gives (10000 + 27.3) / 3 ≈ 3342.4.
        return (lostCount * 10000 + timeSum) / count;
    }
}

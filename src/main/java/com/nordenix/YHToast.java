/*
 * Static helpers that show toasts from any thread using the library's context. showMessage and
 * cancel post their work to a main-looper handler and share one Toast under a lock, so a new
 * message updates and reshows the current toast instead of stacking another.
 */
package com.nordenix;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nordenix.library.YHLibrary;

public class YHToast {

    /**
     * Bound to the main looper, so posted runnables touch the Toast on the UI thread whatever
     * thread the caller is on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static final Object synObj = new Object();

    public static void showShort(int text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        showMessage(text, Toast.LENGTH_SHORT);
    }

    public static void showLenLong(CharSequence text) {
        showMessage(text, Toast.LENGTH_LONG);
    }

    public static void show(final CharSequence text, final int duration) {
        toast = Toast.makeText(YHLibrary.getmContext(), text, duration);
        Toast.makeText(YHLibrary.getmContext(), text, duration).show();
    }

    public static void show(final int text, final int duration) {
        Toast.makeText(YHLibrary.getmContext(), text, duration).show();
    }

    public static void showMessage(final CharSequence msg, final int len) {
        // The spawned thread only posts to the handler, so the toast work itself still runs on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the shared toast when one exists by changing its text and
                        // duration, and otherwise creates it once.
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                toast = Toast.makeText(YHLibrary.getmContext(), msg, len);
                            }
                            toast.show();
                        }
                    }

                });
            }
        }).start();
    }

    public static void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.cancel();
                    }
                }
            }
        });
    }

}

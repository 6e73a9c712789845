package com.nordenix.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nordenix.library.YHLibrary;

/**
 * 库内的Toast，任意线程可调用，显示在UI线程上
 */
public class MMToast {

    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;

    /**
     * 复用同一个Toast，新消息替换正在显示的文字而不是叠加
     */
    public static void showShort(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.setText(text);
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(YHLibrary.getmContext(), text, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }
}

/*
 * UI helpers that read the screen density from the library's context and move ImageView updates
 * onto the main thread through the library's main handler.
 */
package com.nordenix.library.utils;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.nordenix.library.YHLibrary;

public class UIUtil {

    /**
     * dp转px，四舍五入
     */
    public static int dp2px(float dp) {
        float density = YHLibrary.getmContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; e.g. 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 设置图片，不在UI线程时转到主线程执行
     */
    public static void setImageBitmap(final ImageView img, final Bitmap bitmap) {
        // Matching the main looper means the caller is already on the UI thread. Otherwise the
        // update is posted and runs after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            img.setImageBitmap(bitmap);
        } else {
            YHLibrary.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    img.setImageBitmap(bitmap);
                }
            });
        }
    }
}

/*
 * Puts images into an ImageView with Glide, from an http url, a resource id, a local file or a
 * fid. Every public overload ends in load. load builds the request options, hooks the listener if
 * one is given, and starts the request on the view. Loading into a view replaces any earlier
 * request on that view, so the latest call decides what it shows.
 */
package com.nordenix.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nordenix.Framework;
import com.nordenix.library.sdk.request.ThumbnailType;

import java.io.File;

/**
 * 图片加载（Glide）。参数约定：placeHolder为-1表示没有占位图；cacheOnDisk决定是否写Glide磁盘缓存
 * （资源图不需要）；centerCrop与transformation可同时使用，先裁剪再变换
 */
public class ImageLoader {

    /**
     * onSuccess is called directly from Glide's callback, while onError is handed to
     * Framework.runOnUiThread.
     */
    public interface LoadRequestListener {
        void onSuccess(Drawable drawable);

        void onError(Exception e);
    }

    public static void loadFromHttp(ImageView imageView, String url) {
        // The short form uses no placeholder, disk cache on, no crop, no listener and no
        // transformation.
        loadFromHttp(imageView, url, -1, true, false, null, null);
    }

    public static void loadFromHttp(ImageView imageView, String url, int placeHolder, boolean cacheOnDisk, boolean centerCrop,
                                    LoadRequestListener loadRequestListener, Transformation<Bitmap> transformation) {
        load(imageView, url, placeHolder, cacheOnDisk, centerCrop, loadRequestListener, transformation);
    }

    public static void loadFromRes(ImageView imageView, int res, int placeHolder, boolean cacheOnDisk, boolean centerCrop) {
        // Resource loads never take a listener.
        loadFromRes(imageView, res, placeHolder, cacheOnDisk, centerCrop, null);
    }

    public static void loadFromRes(ImageView imageView, int res, int placeHolder, boolean cacheOnDisk, boolean centerCrop,
                                   Transformation<Bitmap> transformation) {
        load(imageView, res, placeHolder, cacheOnDisk, centerCrop, null, transformation);
    }

    public static void loadFromLocal(ImageView imageView, String path, int placeHolder, boolean cacheOnDisk, boolean centerCrop,
                                     LoadRequestListener loadRequestListener, Transformation<Bitmap> transformation) {
        // Wrapping the path in a File makes Glide treat it as a local file rather than as a url
        // string.
        load(imageView, new File(path), placeHolder, cacheOnDisk, centerCrop, loadRequestListener, transformation);
    }

    public static void loadFromYHFid(ImageView imageView, String fid, ThumbnailType thumbnailType, int placeHolder, boolean cacheOnDisk,
                                     boolean centerCrop, LoadRequestListener loadRequestListener) {
        loadFromYHFid(imageView, fid, thumbnailType, placeHolder, cacheOnDisk, centerCrop, loadRequestListener, null);
    }

    /**
     * The model is a YHGlideUrl, which CustomGlideModule's loaders turn into the SDK's url.
     */
    public static void loadFromYHFid(ImageView imageView, String fid, ThumbnailType thumbnailType, int placeHolder, boolean cacheOnDisk,
                                     boolean centerCrop, LoadRequestListener loadRequestListener, Transformation<Bitmap> transformation) {
        load(imageView, YHGlideUrl.createYHGlideUrlFid(fid, null, thumbnailType), placeHolder, cacheOnDisk, centerCrop,
                loadRequestListener, transformation);
    }

    /**
     * The unchecked warning comes from transforms, which takes a generic varargs array of
     * Transformation<Bitmap>.
     */
    @SuppressWarnings("unchecked")
    private static void load(ImageView imageView, Object model, int placeHolder, boolean cacheOnDisk, boolean centerCrop,
                             final LoadRequestListener loadRequestListener, Transformation<Bitmap> transformation) {
        // AUTOMATIC lets Glide choose what to store on disk for each source; NONE keeps the image
        // only in memory caches.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(cacheOnDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (placeHolder != -1) {
            options = options.placeholder(placeHolder);
        }
        // Calling centerCrop and then transform would make the second replace the first, so when
        // both are wanted they go into a single transforms call.
        if (centerCrop && transformation != null) {
            options = options.transforms(new CenterCrop(), transformation);
        } else if (centerCrop) {
            options = options.centerCrop();
        } else if (transformation != null) {
            options = options.transform(transformation);
        }
        // Glide.with ties the request to the lifecycle of the view's context. load accepts any
        // model Glide has a loader for, which is why the model is typed as Object.
        RequestBuilder<Drawable> builder = Glide.with(imageView.getContext()).load(model).apply(options);
        if (loadRequestListener != null) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable final GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Posted, since callers start their fallback load from onError and Glide
                    // refuses a new load inside its own callback.
                    Framework.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadRequestListener.onError(e);
                        }
                    });
                    // false: Glide still shows its error/placeholder drawable
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Called directly, on the thread Glide delivers results on, which for a view
                    // target is the main thread.
                    loadRequestListener.onSuccess(resource);
                    // false lets Glide set the drawable on the view itself; the listener only
                    // observes.
                    return false;
                }
            });
        }
        // Glide requires into to be called on the main thread, so every public method here must be
        // called from it.
        builder.into(imageView);
    }
}

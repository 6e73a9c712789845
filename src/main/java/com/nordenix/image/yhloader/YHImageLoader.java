/*
 * Loads bitmaps into ImageViews off the main thread using WorkQueues and YHImageLoaderUtils
 * caches. Each load returns a BaseRequest, and its tasks check isCancelled before working. The
 * view's tag is set to the source key on the UI thread and compared again before a bitmap is
 * shown, so a view that has moved on to another source ignores a late result. Bitmaps are stored
 * in the memory and disk caches under that same key.
 */
package com.nordenix.image.yhloader;

import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.widget.ImageView;

import com.nordenix.Framework;
import com.nordenix.framework.R;
import com.nordenix.image.yhloader.load.executor.BaseTask;
import com.nordenix.image.yhloader.load.executor.WorkQueue;
import com.nordenix.image.yhloader.request.BaseRequest;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.library.sdk.request.ThumbnailType;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;

public class YHImageLoader {
    private static WorkQueue workBus = new WorkQueue("workBus", 50, 5);
    /**
     * Local thumbnails, network fetches and disk-cache writes each get their own queue.
     */
    private static WorkQueue localWorkQueue = new WorkQueue("localWork", 20, 2);
    private static WorkQueue netWorkQueue = new WorkQueue("netWork", 20, 4);
    private static WorkQueue diskCacheTaskQueue = new WorkQueue("diskCache", 20, 2);

    /**
     * The tag becomes an Integer, which never equals a String key, so pending async loads for this
     * view will not overwrite the resource.
     */
    @MainThread
    public static void loadRes(ImageView imageView, int res) {
        imageView.setTag(res);
        imageView.setImageResource(res);
    }

    /**
     * Resolves the fid's thumbnail address on the network queue, then tries the memory cache, then
     * the disk cache, and only then queues a network fetch. SDK errors are printed and leave the
     * view as it was.
     */
    @MainThread
    public static BaseRequest loadFid(final ImageView imageView, final String fid, final ThumbnailType thumbnailType) {
        final BaseRequest request = new BaseRequest();
        netWorkQueue.execute(new BaseTask() {
            @Override
            public void run() {
                // Skips all work once the request is cancelled or this task has been marked done.
                if (!request.isCancelled() && !isDone()) {
                    try {
                        final String url = Sdk.getApi().getFidThumbnailUrl(fid, thumbnailType);
                        Framework.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageResource(R.color.gray);
                                // The result callbacks below compare the tag against this url.
                                imageView.setTag(url);
                            }
                        });
                        if (YHImageLoaderUtils.getMemoryCache(url) != null) {
                            final Bitmap bitmap = YHImageLoaderUtils.getMemoryCache(url);
                            Framework.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (imageView.getTag().equals(url)) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } else {
                            final Bitmap bitmap = YHImageLoaderUtils.getDiskCache(url);
                            if (bitmap != null) {
                                // A disk hit is copied into the memory cache, so the next load of
                                // this url stops at the memory check.
                                YHImageLoaderUtils.memoryCache(url, bitmap);
                                Framework.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (imageView.getTag().equals(url)) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            } else {
                                // Queued as its own task on the same queue instead of fetching
                                // inline.
                                netWorkQueue.execute(new NetImageLoadTask(request, imageView, url));
                            }
                        }
                    } catch (YHSdkException e) {
                        e.printStackTrace();
                    } catch (NotInitYHApiException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return request;
    }

    /**
     * Has no cache lookup: it always decodes a MINI_KIND thumbnail through LocalImageLoadTask,
     * keyed by localPath.
     */
    @MainThread
    public static BaseRequest loadLocal(final ImageView imageView, final String localPath) {
        final BaseRequest baseRequest = new BaseRequest();
        localWorkQueue.execute(new BaseTask() {
            @Override
            public void run() {
                if (!baseRequest.isCancelled()) {
                    Framework.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageResource(R.color.gray);
                            imageView.setTag(localPath);
                        }
                    });
                    // Queued as a second task, after the placeholder and tag have been posted to
                    // the UI thread.
                    localWorkQueue.execute(new LocalImageLoadTask(baseRequest, imageView, YHImageLoaderUtils.ThumbType.MINI_KIND, localPath));
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
        return baseRequest;
    }

    /**
     * Not marked MainThread because the placeholder is posted through runOnUiThread. It skips both
     * caches and always fetches from the network.
     */
    public static BaseRequest loadHttpUrl(final ImageView imageView, final String url) {
        final BaseRequest request = new BaseRequest();
        Framework.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(R.color.gray);
                imageView.setTag(url);
            }
        });
        netWorkQueue.execute(new NetImageLoadTask(request, imageView, url));
        return request;
    }

    /**
     * Null is ignored; a task stops early only where it checks isDone itself.
     */
    public static void cancelLoad(BaseTask future) {
        if (future != null) {
            future.setDone();
        }
    }

    /**
     * Builds a MICRO_KIND thumbnail of localPath and stores it on disk under the caller's key, not
     * under the path. A null thumbnail is not stored.
     */
    public static void diskCacheByPath(final String key, final String localPath) {
        diskCacheTaskQueue.execute(new BaseTask() {
            @Override
            public void run() {
                Bitmap bitmap = YHImageLoaderUtils.getLocalThumb(Framework.getAppContext().getContentResolver(), YHImageLoaderUtils.ThumbType.MICRO_KIND, localPath);
                if (bitmap != null) {
                    YHImageLoaderUtils.diskCache(key, bitmap);
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Decodes a local thumbnail and caches it in memory and on disk under localPath before showing
     * it.
     */
    private static class LocalImageLoadTask extends BaseTask {

        private ImageView imageView;
        private String localPath;
        private YHImageLoaderUtils.ThumbType thumbType;
        private BaseRequest baseRequest;

        public LocalImageLoadTask(BaseRequest baseRequest, ImageView imageView, YHImageLoaderUtils.ThumbType thumbType, String localPath) {
            this.imageView = imageView;
            this.localPath = localPath;
            this.thumbType = thumbType;
            this.baseRequest = baseRequest;
        }

        @Override
        public void run() {
            if (!baseRequest.isCancelled()) {
                ZLog.d("getLocalThumb before" + localPath);
                final Bitmap bitmap = YHImageLoaderUtils.getLocalThumb(Framework.getAppContext().getContentResolver(), thumbType, localPath);
                ZLog.d("getLocalThumb" + localPath + "     " + bitmap);
                YHImageLoaderUtils.memoryCache(localPath, bitmap);
                YHImageLoaderUtils.diskCache(localPath, bitmap);
                Framework.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tag check keeps a reused view from showing the thumbnail of a path
                        // it no longer displays.
                        if (imageView != null && imageView.getTag().equals(localPath)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(Exception e) {

        }
    }

    /**
     * Downloads url, caches the bitmap in memory and on disk under url, then shows it if the
     * view's tag still equals url.
     */
    private static class NetImageLoadTask extends BaseTask {
        private ImageView imageView;
        private String url;
        private BaseRequest request;

        public NetImageLoadTask(BaseRequest request, ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
            this.request = request;
        }

        @Override
        public void run() {
            if (!request.isCancelled()) {
                ZLog.d("run:" + imageView.hashCode());
                final Bitmap bitmap = YHImageLoaderUtils.getBitmapFromUrl(url);
                YHImageLoaderUtils.memoryCache(url, bitmap);
                YHImageLoaderUtils.diskCache(url, bitmap);
                Framework.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZLog.d("NetLoadSuccess");
                        // The view may have been given a new source while the download ran, and in
                        // that case this bitmap is dropped.
                        if (imageView.getTag().equals(url)) {
                            ZLog.d("NetLoadSuccess url");

                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(Exception e) {
        }
    }
}

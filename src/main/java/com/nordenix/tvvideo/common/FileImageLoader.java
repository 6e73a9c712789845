/*
 * Loads icons and thumbnails for file entries into ImageViews through the app's ImageLoader and
 * Glide. loadThumbByExtend picks an icon by the file's classification from its name, sending only
 * images and videos on to loadThumb for a real thumbnail. loadThumb prefers an existing local file
 * and otherwise fetches by fid, retrying an original-size image request with ORI_IMAGE when the
 * first attempt fails. loadOriginalFirst shows a cached original picture when one of the expected
 * size exists, and otherwise goes through loadThumb. ReqFileImageParam carries the fid, name,
 * local path, directory flag and size these methods read.
 */
package com.nordenix.tvvideo.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nordenix.image.ImageLoader;
import com.nordenix.library.sdk.request.ThumbnailType;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.file.FileClassification;

import java.io.File;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * <p>Title:文件图标请求类 </p>
 * <p>Description: </p>
 */
public class FileImageLoader {

    /**
     * Directories get the folder icon; other files are matched by the classification of their
     * name, and each fixed-icon case gets the gray transformation when isGray is set.
     */
    private static void loadThumbByExtend(ImageView imageView, ReqFileImageParam param, ThumbnailType thumbnailType, int placeHolder, boolean centerCrop, boolean isGray) {
        Transformation<Bitmap> bitmapTransformation = null;
        if (isGray) {
            bitmapTransformation = new GrayscaleTransformation();
        }
        if (param.isDir) {
            ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_dir, placeHolder, false, centerCrop, bitmapTransformation);
        } else {
            FileClassification fileClassification = FileClassification.getFileExtend(param.name);
            switch (fileClassification) {
                case DOC:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_word_2, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case PPT:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_ppt_2, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case XLS:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_excel_2, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case PDF:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_pdf_2, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case ZIP:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_zip_2, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case RAR:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_rar_2, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case MUSIC:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_music_2, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case TXT:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_txt_2, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case EXE:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_exe, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                // Images and videos ask for a real thumbnail, with a type-specific icon as
                // placeholder instead of the caller's placeHolder and no request listener.
                case IMAGE:
                    loadThumb(imageView, param, thumbnailType, R.mipmap.v3_ic_photo_2, centerCrop, isGray, null);
                    break;
                case VIDEO:
                    loadThumb(imageView, param, thumbnailType, R.mipmap.v3_ic_video_2, centerCrop, isGray, null);
                    break;
                case BT:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_bt, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case PSD:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_psd, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case AI:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_ai, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                case ID:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_id, placeHolder, false, centerCrop, bitmapTransformation);
                    break;
                // These two cases load without a transformation, so the empty icon stays in color
                // even when isGray is set.
                case OTHER:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_emputy, placeHolder, false, centerCrop);
                    break;
                default:
                    ImageLoader.loadFromRes(imageView, R.mipmap.v3_ic_emputy, placeHolder, false, centerCrop);
                    break;
            }
        }
    }

    public static void loadThumb200ByExtend(ImageView imageView, ReqFileImageParam param, int placeHolder, boolean centerCrop, boolean isGray) {
        loadThumbByExtend(imageView, param, ThumbnailType.THUMBNAIL_200, placeHolder, centerCrop, isGray);
    }

    /**
     * Gray output here uses CustomGrayscaleTransformation rather than the GrayscaleTransformation
     * of loadThumbByExtend.
     */
    public static void loadThumb(ImageView imageView, ReqFileImageParam param, ThumbnailType thumbnailType, int placeHolder, boolean centerCrop, boolean isGray, ImageLoader.LoadRequestListener loadRequestListener) {
        Transformation<Bitmap> bitmapTransformation = null;
        if (isGray) {
            bitmapTransformation = new CustomGrayscaleTransformation(imageView.getContext(), 0.0f);
        }
        // A local copy is used only when the path is non-empty and the file exists; otherwise the
        // image is requested by fid with the given thumbnail type.
        if (!TextUtils.isEmpty(param.local_path) && new File(param.local_path).exists()) {
            ImageLoader.loadFromLocal(imageView, param.local_path, placeHolder, true, centerCrop, loadRequestListener, bitmapTransformation);
        } else {
            // Only an original-size request for a named image file gets the fallback below; other
            // types and other sizes make a single request.
            if (thumbnailType == ThumbnailType.THUMBNAIL_ORI && param.name != null) {
                FileClassification fileClassification = FileClassification.getFileExtend(param.name);
                if (fileClassification == FileClassification.IMAGE) {
                    final Transformation<Bitmap> finalBitmapTransformation = bitmapTransformation;
                    // The first attempt is made without the transformation; its success goes to
                    // the caller's listener, while its error is not passed on and starts the retry
                    // instead.
                    ImageLoader.loadFromYHFid(imageView, param.fid, thumbnailType, placeHolder, true, centerCrop, new ImageLoader.LoadRequestListener() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            if (loadRequestListener != null) {
                                loadRequestListener.onSuccess(drawable);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // The retry asks for ORI_IMAGE with the caller's listener and the
                            // transformation, so on a first failure the caller sees only the
                            // retry's outcome.
                            ImageLoader.loadFromYHFid(imageView, param.fid, ThumbnailType.ORI_IMAGE, placeHolder, true, centerCrop, loadRequestListener, finalBitmapTransformation);
                        }
                    });
                } else {
                    ImageLoader.loadFromYHFid(imageView, param.fid, thumbnailType, placeHolder, true, centerCrop, loadRequestListener, bitmapTransformation);
                }
            } else {
                ImageLoader.loadFromYHFid(imageView, param.fid, thumbnailType, placeHolder, true, centerCrop, loadRequestListener, bitmapTransformation);
            }
        }
    }

    public static void loadOriginalFirst(ImageView imageView, ReqFileImageParam param, int placeHolder, boolean centerCrop,ImageLoader.LoadRequestListener loadRequestListener) {
        // The cache file is named by the fid under the original-picture cache path and is used
        // only if its length in bytes equals param.size; for example, a 500000-byte file for a
        // size of 1048576 falls through to loadThumb.
        File file = new File(Global.PHOTO_ORIGINAL_PIC_CACHE_PATH + "/" + param.fid);
        if (file.exists() && file.length() == param.size) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).load(file);
            RequestOptions requestOptions = new RequestOptions();
            // Decodes at the image's full size and writes nothing to Glide's disk cache for this
            // already-local file.
            requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            // Both callbacks return false so Glide still goes on to the target or its error
            // handling; they only relay the outcome to the caller's listener.
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (loadRequestListener != null) {
                        loadRequestListener.onError(e);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (loadRequestListener != null) {
                        loadRequestListener.onSuccess(resource);
                    }
                    return false;
                }
            });
            requestBuilder.apply(requestOptions);
            // The target sets the drawable itself, so the placeHolder and centerCrop arguments are
            // not applied on this path.
            requestBuilder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                }
            });
        } else {
            // Without a usable cached original, an original-size thumbnail is requested in color
            // through the fallback in loadThumb.
            loadThumb(imageView, param, ThumbnailType.THUMBNAIL_ORI, placeHolder, centerCrop, false,loadRequestListener);
        }
    }


    /**
     * Request data for one file image; two params that differ only in name, isDir or size count as
     * equal.
     */
    public static class ReqFileImageParam {


        public String fid;
        public String name;
        public String local_path;
        public boolean isDir = false;
        /**
         * File size in bytes, compared with the cached file's length in loadOriginalFirst.
         */
        public long size;

        public ReqFileImageParam(String fid, String name, String local_path, boolean isDir, long size) {
            this.fid = fid;
            this.name = name;
            this.local_path = local_path;
            this.isDir = isDir;
            this.size = size;
        }

        @Override
        public boolean equals(Object o) {
            // Compares only fid and local_path; either may be null, and hashCode matches.
            if (!(o instanceof ReqFileImageParam)) {
                return false;
            }
            ReqFileImageParam rpp = (ReqFileImageParam) o;
            return TextUtils.equals(fid, rpp.fid) && TextUtils.equals(local_path, rpp.local_path);
        }

        @Override
        public int hashCode() {
            // Combines the parts as 31 * hash(fid) + hash(local_path), with each null part
            // counting as 0.
            return 31 * (fid == null ? 0 : fid.hashCode()) + (local_path == null ? 0 : local_path.hashCode());
        }
    }
}

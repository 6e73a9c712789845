/*
 * Renders one pager page for a single FileBean, using a PinchImageView for the image from
 * FileImageLoader and an HDImageView for the full original cached under
 * PHOTO_ORIGINAL_PIC_CACHE_PATH by fid. refreshView sets the play icon and spinner by file type,
 * then calls requestPic, which picks the cached original when a file of the exact expected size
 * exists and otherwise falls back to the loader. downloadOriginalPicture starts a DownloadFileTask
 * off the main thread and posts progress and results to the UI thread. On success it calls
 * requestPic again, which then finds the cached file. Taps on either image go to the OnClick set
 * by the owner, and release frees both image views.
 */
package com.nordenix.tvvideo.module.file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenix.BaseViewPanel;
import com.nordenix.Framework;
import com.nordenix.YHToast;
import com.nordenix.image.ImageLoader;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileClassification;
import com.nordenix.tvvideo.common.DownloadFileTask;
import com.nordenix.tvvideo.common.FileImageLoader;
import com.nordenix.tvvideo.common.ManagerDownloadFileParam;
import com.nordenix.tvvideo.ui.widget.PinchImageView;
import com.nordenix.util.CapacityUtils;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import xyz.zpayh.hdimage.HDImageView;
import xyz.zpayh.hdimage.ImageSizeOptions;
import xyz.zpayh.hdimage.ImageSource;
import xyz.zpayh.hdimage.ImageSourceBuilder;
import xyz.zpayh.hdimage.ImageSourceLoadListener;

public class FilePhotoDisplayItemPanel extends BaseViewPanel {

    private FileBean fileBean;
    private HDImageView big_piv;
    private PinchImageView piv;
    private ImageView iv_video_play;
    private TextView tv_original_download;
    private ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
    private DownloadFileTask downloadFileTask;
    private OnClick mOnClickListener;

    public FilePhotoDisplayItemPanel(Context context, FileBean fileBean) {
        super(context);
        this.fileBean = fileBean;
        setContentView(R.layout.v2_file_display_item_panel);
        initView();
    }

    public void downloadOriginalPicture() {
        // Shows "0/<total size>" at once, before any progress arrives.
        tv_original_download.setText("0/" + CapacityUtils.formatFileSize(fileBean.getSize()));
        ManagerDownloadFileParam downloadFileParam = new ManagerDownloadFileParam();
        downloadFileParam.setFid(fileBean.getFid());
        downloadFileParam.setAppId(fileBean.getAppId());
        downloadFileParam.setAppUid(fileBean.getAppUid());
        // The name is the fid and the parent is the original-picture cache path, the same path
        // requestPic checks for a cached original.
        downloadFileParam.setName(fileBean.getFid());
        downloadFileParam.setDownloadParentPath(Global.PHOTO_ORIGINAL_PIC_CACHE_PATH);
        downloadFileParam.setDownloadBySdk(false);
        downloadFileParam.setClusterId(fileBean.getClusterId());
        downloadFileTask = new DownloadFileTask(downloadFileParam);
        // download() runs inside call on an io thread, and the subscriber completes without
        // emitting, so the success action never receives a value and the error action does nothing
        // with a Throwable.
        Observable.create(new Observable.OnSubscribe<ManagerDownloadFileParam>() {
            @Override
            public void call(Subscriber<? super ManagerDownloadFileParam> subscriber) {
                downloadFileTask.setOnDownloadListener(new DownloadFileTask.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(DownloadFileTask task, final ManagerDownloadFileParam param) {
                        // The listener may be called off the main thread, so each callback posts
                        // its view changes to the UI thread.
                        Framework.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Views change only when the finished download is for this panel's
                                // file, matched by fid.
                                if (param.getFid().equals(fileBean.getFid())) {
                                    big_piv.setVisibility(View.VISIBLE);
                                    progressBarCircularIndeterminate.setVisibility(View.GONE);
                                    piv.setVisibility(View.GONE);
                                    tv_original_download.setText("");
                                    if (FileClassification.getFileExtend(fileBean.getExtend_name()) == FileClassification.VIDEO) {
                                        iv_video_play.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_video_play.setVisibility(View.GONE);
                                    }
                                }
                                // Runs whether or not the fid matched; once the file is on disk at
                                // full length, requestPic switches to the HDImageView.
                                requestPic();
                            }
                        });
                    }

                    @Override
                    public void onDownloadFail(DownloadFileTask task, final ManagerDownloadFileParam param) {
                        Framework.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failure only toasts and clears the progress text, leaving the
                                // image already on screen in place.
                                if (param.getFid().equals(fileBean.getFid())) {
                                    YHToast.showShort("下载原图失败");
                                    tv_original_download.setText("");
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloadProgress(final DownloadFileTask task, final int progress, final long currentCount, final long totalCount) {
                        Framework.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (task.getParam().getFid().equals(fileBean.getFid())) {
                                    // Estimates bytes done from the percentage, for example 40% of
                                    // a 5,000,000-byte file gives 2,000,000 bytes, formatted over
                                    // the total size.
                                    String text = CapacityUtils.formatFileSize(progress * fileBean.getSize() / 100) + "/" + CapacityUtils.formatFileSize(fileBean.getSize());
                                    tv_original_download.setText(text);
                                }
                            }
                        });

                    }
                });
                downloadFileTask.download();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ManagerDownloadFileParam>() {
                    @Override
                    public void call(ManagerDownloadFileParam s) {
                    }}, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void initView() {
        tv_original_download = (TextView) findViewById(R.id.tv_original_download);
        progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) findViewById(R.id.progress);
        piv = (PinchImageView) findViewById(R.id.piv);
        piv.setVisibility(View.VISIBLE);
        piv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are forwarded to the owner's OnClick, so setOnClickListener must be called
                // before the first tap.
                mOnClickListener.setOnClick();
            }
        });
        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        big_piv = (HDImageView) findViewById(R.id.big_piv);
        big_piv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.setOnClick();
            }
        });
    }

    public void refreshView() {
        FileClassification fileClassification = FileClassification.getFileExtend(fileBean.getExtend_name());
        // The play icon shows for videos and hides for every other type.
        if (FileClassification.getFileExtend(fileBean.getExtend_name()) == FileClassification.VIDEO) {
            iv_video_play.setVisibility(View.VISIBLE);
        } else {
            iv_video_play.setVisibility(View.GONE);
        }
        // Images show the spinner until a load callback in requestPic hides it; videos hide it and
        // make the play icon open playback; other types leave the spinner as it is.
        if (fileClassification == FileClassification.IMAGE) {
            progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
            iv_video_play.setVisibility(View.GONE);
        } else if (fileClassification == FileClassification.VIDEO) {
            progressBarCircularIndeterminate.setVisibility(View.GONE);
            iv_video_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIShowFile.showVideoPlay(getBaseActivity(), fileBean);
                }
            });
        }
        requestPic();
    }

    public void requestPic() {
        File file = new File(Global.PHOTO_ORIGINAL_PIC_CACHE_PATH + "/" + fileBean.getFid());
        // The cached original is used only if its length equals the expected size, so a partly
        // written file falls through to the loader.
        if (file.exists() && (file.length() == fileBean.getSize())) {
            big_piv.setVisibility(View.VISIBLE);
            piv.setVisibility(View.GONE);
            ImageSource imageSource = ImageSourceBuilder.newBuilder().setUri(Uri.parse("file://" + Global.PHOTO_ORIGINAL_PIC_CACHE_PATH + "/" + fileBean.getFid())).setImageSourceLoadListener(new ImageSourceLoadListener() {
                @Override
                public void loadSuccess(Uri uri, ImageSizeOptions imageSizeOptions) {
                    // The spinner hides only once the HD image source reports a successful load.
                    progressBarCircularIndeterminate.setVisibility(View.GONE);
                }
            }).build();
            big_piv.setImageSource(imageSource);
            big_piv.setFocusable(false);
        } else {
            big_piv.setVisibility(View.GONE);
            // With no complete original on disk the HD view is hidden and the pinch view loads
            // through FileImageLoader; on error the toast shows but the spinner stays visible.
            FileImageLoader.loadOriginalFirst(piv, fileBean.getReqFileImageParam(), R.color.transparent, false, new ImageLoader.LoadRequestListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    ZLog.d("loadOriginalFirst success");
                    progressBarCircularIndeterminate.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    YHToast.showShort("图片加载失败");
                }
            });
        }
    }

    /**
     * Called when the pager destroys this page and from the activity's releaseAll; it clears the
     * Glide request and drawable on the pinch view, recycles the HD view and blanks the progress
     * text.
     */
    public void release() {
        Glide.with(getBaseActivity()).clear(piv);
        piv.setImageDrawable(null);
        big_piv.recycle();
        tv_original_download.setText("");
    }

    public void setOnClickListener(OnClick onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * The callback the owner implements to receive taps on either image view.
     */
    public interface OnClick {
        void setOnClick();
    }
}

/*
 * Fetches the breadcrumb path for a directory id from the file core as a one-shot observable.
 */
package com.nordenix.tvvideo.module.file.model;

import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.core.CoreManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class FileCrumbModel{

    public Observable<List<FileBean>> getDirCrumb(final String fid){
        return Observable.create(new Observable.OnSubscribe<List<FileBean>>() {
            @Override
            public void call(Subscriber<? super List<FileBean>> subscriber) {
                try {
                    // The core call runs on subscription. Its list is emitted once and the stream
                    // completes, while an SDK exception ends the stream with onError instead.
                    List<FileBean> crumbList = CoreManager.getCurr().getFileCore().getCrumbByFid(fid);
                    subscriber.onNext(crumbList);
                    subscriber.onCompleted();
                } catch (YHSdkException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });

    }

}

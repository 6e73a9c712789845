/*
 * Downloads one file as a TaskPool task, either over HTTP from a URL the Sdk API gives for the
 * fid, or through the file core's openFile, chosen by the param's download-by-sdk flag. execTask
 * stores the pool's end listener and starts the download on a ThreadPool thread. The SDK path
 * holds that thread in a wait on this object until the download ends. Each outcome goes first to
 * the end listener and then, unless stopTask has run, to the OnDownloadListener. stopTask cancels
 * whichever path is active and wakes the waiting thread.
 */
package com.nordenix.tvvideo.common;

import com.nordenix.Framework;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.http.HttpDownload;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.task.OnTaskEndListener;
import com.nordenix.task.Task;
import com.nordenix.task.TaskPool;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.core.IFileCore;

/**
 * <p>Title: </p>
 * <p>Description:下载文件的Task，结合TaskPool使用 </p>
 */
public class DownloadFileTask extends Task {

	private ManagerDownloadFileParam param;
	private TaskPool taskPool;
	private HttpDownload.HttpDownloadTask httpDownloadTask;
	private OnDownloadListener onDownloadListener;
	/**
	 * Run id returned by openFile, needed by cancelOpenTask in stopTask.
	 */
	private long runnid; //任务id
	private boolean isStop;//任务是否已停止
	/**
	 * Guarded by this object's lock; set by onComplete, onError or stopTask to release the wait in
	 * downloadBySdk.
	 */
	private boolean ended;//等待是否已被唤醒
	private OnTaskEndListener onTaskEndListener;

	/**
	 * 构造函数
	 *
	 * @param downloadFileParam
	 */
	public DownloadFileTask(ManagerDownloadFileParam downloadFileParam) {
		super(downloadFileParam.getFid());
		this.param = downloadFileParam;
	}

	/**
	 * 异线程下载，防止ui阻塞
	 */
	private void asyncDownload() {
		ThreadPool.create(new Runnable() {
			@Override
			public void run() {
				download();
			}
		});
	}

	/**
	 * 下载方法
	 */
	public void download() {
		if (!param.isDownloadBySdk()) {
			downloadByOkHttp();
		} else {
			downloadBySdk();
		}
	}

	/***
	 * 通过okhttp下载
	 */
	private void downloadByOkHttp() {
		try {
			// An exception is printed and then reported as a failure to the TaskPool and the UI.
			String url = Sdk.getApi().getFidDownloadUrl(param.getFid(), false, 0L);
			httpDownloadTask = new HttpDownload.HttpDownloadTask(url, param.getDownloadParentPath(), param.getName(),
					new HttpDownload.HttpDownloadListener() {
						@Override
						public void onDownloadSuccess(String successPath) {
							param.setSuccessFilePath(successPath);
							if (onTaskEndListener != null) {
								onTaskEndListener.onTaskSuccess(DownloadFileTask.this);
							}
							// isStop only silences the UI listener; the end listener above is told
							// regardless.
							if (onDownloadListener != null && !isStop) {
								onDownloadListener.onDownloadSuccess(DownloadFileTask.this, param);
							}
						}

						@Override
						public void onDownloadFail(Exception e) {
							if (onTaskEndListener != null) {
								onTaskEndListener.onTaskFail(DownloadFileTask.this);
							}
							if (onDownloadListener != null && !isStop) {
								onDownloadListener.onDownloadFail(DownloadFileTask.this, param);
							}
						}

						@Override
						public void onDownloadProgress(int progress) {
							if (onDownloadListener != null && !isStop) {
								// Bytes done are estimated from the percentage, e.g. size 2000 at
								// 25 percent gives 2000 * 25 / 100 = 500; multiplying first keeps
								// the fraction that dividing first would drop.
								onDownloadListener.onDownloadProgress(DownloadFileTask.this, progress,
										param.getSize() * progress / 100L, param.getSize());
							}
						}
					});
			// Runs on the ThreadPool thread started by asyncDownload, not on the caller's thread.
			httpDownloadTask.syncStart();
		} catch (Exception e) {
			e.printStackTrace();
			if (onTaskEndListener != null) {
				onTaskEndListener.onTaskFail(DownloadFileTask.this);
			}
			if (onDownloadListener != null && !isStop) {
				onDownloadListener.onDownloadFail(DownloadFileTask.this, param);
			}
		}
	}

	/**
	 * 通过sdk下载
	 */
	private void downloadBySdk() {
		try {
			// openFile returns the run id that stopTask later passes to cancelOpenTask.
			runnid = CoreManager.get(param.getAppUid(), param.getClusterId()).getFileCore().openFile(param.getFid(),param.getName(),
					param.getMtime(), param.getSize(), new IFileCore.DownloadTaskCallback() {

						@Override
						public void onStart() {
						}//开始任务

						@Override
						public void onProgressChange(final int progress) {//进度
							// Progress is logged and passed on from the UI thread, and the
							// listener call is posted to the UI thread a second time from there.
							Framework.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ZLog.d("====下载进度====" + progress);
									if (onDownloadListener != null && !isStop) {
										Framework.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												onDownloadListener.onDownloadProgress(DownloadFileTask.this, progress,
														param.getSize() * progress / 100L, param.getSize());

											}
										});

									}
								}
							});
						}

						@Override
						public void onComplete(FileBean fileBean) {
							DownloadFileTask.this.param.setSuccessFilePath(fileBean.getLocalPath());//完成
							// onTaskEndListener is used without a null check here, so this path
							// relies on execTask having set it.
							onTaskEndListener.onTaskSuccess(DownloadFileTask.this);
							if (onDownloadListener != null && !isStop) {
								onDownloadListener.onDownloadSuccess(DownloadFileTask.this, param);
							}
							// Sets ended before notify so the wait loop below exits.
							synchronized (DownloadFileTask.this) {
								ended = true;
								DownloadFileTask.this.notify();
								ZLog.d("========下载成功========");
							}
						}

						@Override
						public void onError(String msg) {//失败
							ZLog.d("========下载失败======== " + msg);
							onTaskEndListener.onTaskFail(DownloadFileTask.this);
							if (onDownloadListener != null && !isStop) {
								onDownloadListener.onDownloadFail(DownloadFileTask.this, param);
							}
							synchronized (DownloadFileTask.this) {
								ended = true;
								DownloadFileTask.this.notify();
							}
						}
					});
			// Holds the pool thread until onComplete, onError or stopTask marks the end and calls
			// notify; an end marked before wait() is reached skips the wait.
			synchronized (DownloadFileTask.this) {
				try {
					while (!ended) wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (YHSdkException e1) {
			e1.printStackTrace();
			onTaskEndListener.onTaskFail(DownloadFileTask.this);
			if (onDownloadListener != null && !isStop) {
				onDownloadListener.onDownloadFail(DownloadFileTask.this, param);
			}
			synchronized (DownloadFileTask.this) {
				DownloadFileTask.this.notify();
			}
		}
	}

	/*
	*设置下载监听
	* **/
	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	/**
	 * 返回下载参数
	 */
	public ManagerDownloadFileParam getParam() {
		return param;
	}

	/**
	 * Called by the TaskPool; returns at once, leaving the download to a ThreadPool thread.
	 */
	@Override
	public void execTask(TaskPool taskPool, OnTaskEndListener onTaskEndListener) {
		this.taskPool = taskPool;
		this.onTaskEndListener = onTaskEndListener;
		asyncDownload();
	}

	@Override
	public void stop() {
		super.stop();
		stopTask();
	}

	/**
	 * For the SDK path the waiting thread is woken before the cancel; isStop is set after either
	 * path, and from then on the UI listener gets no more callbacks.
	 */
	public void stopTask() {
		if (param.isDownloadBySdk()) {
			synchronized (DownloadFileTask.this) {
				ended = true;
				DownloadFileTask.this.notify();
				ZLog.d("========停止任务========");
			}
			try {
				CoreManager.get(param.getAppUid(), param.getClusterId()).getFileCore().cancelOpenTask(runnid);
			} catch (YHSdkException e) {
				e.printStackTrace();
			}
		} else {
			if (httpDownloadTask != null) httpDownloadTask.stopTask();
		}
		isStop = true;
	}

	/*
   *文件下载事件
   * */
	public interface OnDownloadListener {
		void onDownloadSuccess(DownloadFileTask downloadFileTask, ManagerDownloadFileParam param);

		void onDownloadProgress(DownloadFileTask downloadFileTask, int progress, long downloadSize, long totalSize);

		void onDownloadFail(DownloadFileTask downloadFileTask, ManagerDownloadFileParam param);
	}
}

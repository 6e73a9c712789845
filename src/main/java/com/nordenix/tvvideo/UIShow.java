/*
 * Launches the app's activities. Each show method builds an explicit Intent, adds the extras its
 * screen reads and starts it from the given activity. Both movie lists share one activity, told
 * apart by a presenter type; playback goes through UIShowCommon's alert. Two helpers reshape the
 * back stack: one returns to MainActivity carrying a target class, and the other restarts the task
 * at the login screen.
 */
package com.nordenix.tvvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nordenix.Framework;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.common.UIShowCommon;
import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.module.file.ShareFileActivity;
import com.nordenix.tvvideo.module.movie.MovieCollectionListActivity;
import com.nordenix.tvvideo.module.movie.UncoveredMovieActivity;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;
import com.nordenix.tvvideo.ui.LoginActivity;
import com.nordenix.tvvideo.ui.MainActivity;
import com.nordenix.tvvideo.ui.MenuActivity;
import com.nordenix.tvvideo.ui.MovieDetailActivity;

/**
 * Opens the app's screens, each with the extras its activity reads.
 */
public class UIShow {

    public static void showMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public static void showMenu(Activity activity) {
        activity.startActivity(new Intent(activity, MenuActivity.class));
    }

    public static void showFileList(Activity activity) {
        activity.startActivity(new Intent(activity, FileListActivity.class));
    }

    public static void showShareFileList(Activity activity) {
        activity.startActivity(new Intent(activity, ShareFileActivity.class));
    }

    public static void showMovieList(Activity activity) {
        Intent intent = new Intent(activity, MovieCollectionListActivity.class);
        // The key "type" must match the one MovieCollectionListActivity reads; NORMAL selects the
        // user's own films.
        intent.putExtra("type", MovieListPresenter.Type.NORMAL);
        activity.startActivity(intent);
    }

    /**
     * The shared films use the same list screen as the user's own, in its SHARE form.
     */
    public static void showShareMovieList(Activity activity) {
        Intent intent = new Intent(activity, MovieCollectionListActivity.class);
        intent.putExtra("type", MovieListPresenter.Type.SHARE);
        activity.startActivity(intent);
    }

    public static void showUncoveredMovieList(Activity activity) {
        activity.startActivity(new Intent(activity, UncoveredMovieActivity.class));
    }

    public static void showMovieDetail(Activity activity, MovieBean movieBean) {
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        // MovieBean goes in as an Intent extra, so it must be Serializable or Parcelable for this
        // call to compile.
        intent.putExtra("movieBean", movieBean);
        activity.startActivity(intent);
    }

    /**
     * A film's file has no local copy here, so it is always played from its download URL.
     */
    public static void showDownloadFilePlayer(Activity activity, DownloadFileBean downloadFileBean) {
        // Only the file's id and name are passed on; the bean itself is not sent.
        UIShowCommon.videoPlayAlert(activity, downloadFileBean.getId(), "", downloadFileBean.getName());
    }

    /**
     * Clears the screens above the main screen, which then opens target in its place (see
     * MainActivity.onNewIntent).
     */
    public static void clearAndToTarget(Activity activity, Class<?> target) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity, and SINGLE_TOP hands
        // it this intent through onNewIntent instead of creating a new one. With no MainActivity
        // in the stack, a new one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A Class object is Serializable, so it travels as an extra under "target".
        intent.putExtra("target", target);
        activity.startActivity(intent);
    }

    /**
     * Opens the login screen in a fresh task; with no activity at hand the application context
     * starts it.
     */
    public static void showLoginActivityClearTask(Activity activity) {
        // The application context can start an activity only with FLAG_ACTIVITY_NEW_TASK, which is
        // set below for both cases.
        Context context = activity != null ? activity : Framework.getAppContext();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every existing activity of the task, so login becomes
        // the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

/*
 * Plays a video full screen from a layout built in code. play() packs the URL, title, history key
 * and resume flag into an Intent, and onCreate builds a black FrameLayout holding a VideoView and
 * an optional title. The prepared, completion and error listeners then drive playback. The
 * position is stored through VideoSqlUtil as a get for historyKey followed by an update: on pause
 * while prepared, and as 0 on completion. The resume and prepared fields are shared by the
 * listeners and onPause and gate every history read and write.
 */
package com.nordenix.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordenix.BaseActivity;
import com.nordenix.YHToast;

/**
 * Built-in player: plays a URL full screen with the platform's VideoView. With a history key and
 * resume set, it starts where that video was last left (VideoSqlUtil) and saves the position when
 * left again.
 */
public class GiraffeTVPlayerActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_HISTORY_KEY = "historyKey";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_RESUME = "resume";

    private VideoView videoView;
    private String historyKey;
    private boolean resume;
    private boolean prepared;

    public static void play(Activity activity, String url) {
        // With no history key and resume false, nothing is read or saved for this playback.
        play(activity, url, null, null, false);
    }

    /**
     * @param historyKey the key the play position is kept under
     * @param name       the title shown over the video
     * @param resume     whether to start from the position kept under historyKey
     */
    public static void play(Activity activity, String url, String historyKey, String name, boolean resume) {
        Intent intent = new Intent(activity, GiraffeTVPlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_HISTORY_KEY, historyKey);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_RESUME, resume);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        historyKey = getIntent().getStringExtra(EXTRA_HISTORY_KEY);
        // Resume is forced off when there is no key, so the listeners and onPause never reach
        // VideoSqlUtil without one.
        resume = getIntent().getBooleanExtra(EXTRA_RESUME, false) && !TextUtils.isEmpty(historyKey);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (!TextUtils.isEmpty(name)) {
            TextView title = new TextView(this);
            title.setText(name);
            title.setTextColor(Color.WHITE);
            // 16 dp converted to pixels; at density 2.0 this is 32 px.
            int padding = Math.round(16 * getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        setContentView(root);
        hideSystemUI();

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Marks the media as ready; onPause reads the position only after this.
                prepared = true;
                if (resume) {
                    int start = VideoSqlUtil.getVideoStartTime(GiraffeTVPlayerActivity.this, historyKey);
                    // A stored start of 0 or less plays from the beginning without seeking.
                    if (start > 0) {
                        videoView.seekTo(start);
                    }
                }
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (resume) {
                    // watched to the end: next time starts from the beginning
                    VideoSqlUtil.getVideoStartTime(GiraffeTVPlayerActivity.this, historyKey);
                    VideoSqlUtil.updateVideoStartTime(GiraffeTVPlayerActivity.this, 0);
                    // Turning resume off stops the onPause that follows leaving from storing the
                    // end position over the 0.
                    resume = false;
                }
                back();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                YHToast.showShort("视频无法播放");
                back();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // Setting the URI starts preparation, which ends either in onPrepared, which seeks and
        // starts, or in onError.
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped before preparation, when there is no valid position to read, and after
        // completion has turned resume off.
        if (resume && prepared) {
            // VideoSqlUtil writes under the key its last get was for.
            VideoSqlUtil.getVideoStartTime(this, historyKey);
            VideoSqlUtil.updateVideoStartTime(this, videoView.getCurrentPosition());
        }
        videoView.pause();
    }
}

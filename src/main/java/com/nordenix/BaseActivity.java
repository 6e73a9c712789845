/*
 * Each lifecycle callback runs super first and then goes through the bound presenters in the order
 * they were bound. onDestroy also calls release on each presenter, empties the list and detaches
 * the message observers, so nothing registered here outlives the activity. Subclasses that
 * override onResume, onPause, onDestroy or finish must call super, or the presenters, the
 * Framework record and the leave transition fall out of step. setInOutAnimation applies its entry
 * pair at once but keeps the leave pair in fields until finish.
 */
package com.nordenix;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nordenix.framework.R;
import com.nordenix.message.MsgMgr;
import com.nordenix.message.ObserverControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: keeps Framework's current activity, owns bound presenters and message
 * observers for its lifetime, and offers the toolbar, status bar and transition helpers.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Built by the first addMessageListener, so a screen that never adds a listener has none;
     * onDestroy's null check covers that case.
     */
    private ObserverControl obControl = null;
    /**
     * Kept in bind order, and the lifecycle loops iterate it directly. A presenter must not be
     * bound from inside one of those callbacks.
     */
    private List<BasePresenter> presenters = new ArrayList<BasePresenter>();
    /**
     * True from onPause until the next onResume, and stays true after the activity is destroyed.
     */
    private boolean isPaused = false;

    /**
     * Set by setInOutAnimation; until then the system's transitions are used.
     */
    private boolean hasInOutAnimation = false;
    /**
     * Leave transitions used by finish, with -1 already turned into 0.
     */
    private int outEnterAnim, outExitAnim;

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Framework.setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the presenters resume, so a presenter that checks isPaused already sees the
        // screen as active.
        isPaused = false;
        // Back from another screen this one is the current activity again.
        Framework.setActivity(this);
        for (BasePresenter presenter : presenters) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the presenters pause, for the same reason.
        isPaused = true;
        for (BasePresenter presenter : presenters) {
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BasePresenter presenter : presenters) {
            // Each presenter gets onDestroy and then release before the next one is handled.
            // Clearing the list afterwards drops the references to them.
            presenter.onDestroy();
            presenter.release();
        }
        presenters.clear();
        if (obControl != null) {
            obControl.detachAll();
        }
    }

    /**
     * The presenter then follows this activity's pause, resume and destroy.
     */
    public void bindPresenter(@NonNull BasePresenter presenter) {
        // Duplicates are not checked. Binding the same presenter twice relays every callback, and
        // release, to it twice.
        presenters.add(presenter);
    }

    /**
     * The observer is detached when this activity is destroyed.
     */
    public void addMessageListener(String msgType, MsgMgr.IObserver observer) {
        if (obControl == null) {
            obControl = new ObserverControl();
        }
        obControl.attach(msgType, observer);
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setStatusBarColor(int colorResId) {
        // Window.setStatusBarColor exists only from API 21, so on older devices the call is
        // skipped and the bar keeps its theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
        }
    }

    /**
     * Transitions for opening this screen (applied now, so call it in onCreate) and for leaving it
     * (applied in finish). -1 means no animation.
     */
    public void setInOutAnimation(int inEnterAnim, int inExitAnim, int outEnterAnim, int outExitAnim) {
        hasInOutAnimation = true;
        // 0 tells overridePendingTransition to play no animation. Example: setInOutAnimation(a, b,
        // -1, c) plays a and b now; on finish the screen below appears without animation while
        // this one leaves with c.
        this.outEnterAnim = outEnterAnim == -1 ? 0 : outEnterAnim;
        this.outExitAnim = outExitAnim == -1 ? 0 : outExitAnim;
        overridePendingTransition(inEnterAnim == -1 ? 0 : inEnterAnim, inExitAnim == -1 ? 0 : inExitAnim);
    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect only right after finish or startActivity, so it
        // must follow super.finish.
        super.finish();
        if (hasInOutAnimation) {
            overridePendingTransition(outEnterAnim, outExitAnim);
        }
    }

    public void back() {
        // Going through finish means the toolbar's navigation button also plays the leave
        // transition.
        finish();
    }

    /**
     * Sets up the layout's R.id.toolbar, if it has one: title, background colour and a navigation
     * icon that goes back.
     */
    public void initToolBar(boolean isSetStatusBarColor, String title, int colorResId, int navResId) {
        if (isSetStatusBarColor) {
            setStatusBarColor(colorResId);
        }
        // The view is looked up only once. A toolbar a subclass assigned before this call is used
        // as it is.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        // A layout without R.id.toolbar leaves toolbar null and the setup is skipped, though the
        // status bar colour above is still applied.
        if (toolbar != null) {
            toolbar.setTitleTextAppearance(this, R.style.mgr_toolbar_title);
            toolbar.setTitle(title);
            // colorResId serves both as the status bar colour and as the toolbar's background
            // resource.
            toolbar.setBackgroundResource(colorResId);
            toolbar.setNavigationIcon(navResId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
    }

    /**
     * Full screen: hides the status and navigation bars until the user swipes them back.
     */
    public void hideSystemUI() {
        // The LAYOUT flags keep the content laid out as if the bars were gone, so it does not jump
        // when a swipe brings them back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void showSystemUI() {
        // Only the hide flags are dropped. The layout flags stay, so content keeps its full-screen
        // layout and does not resize when the bars reappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}

/*
 * Shows a full-screen pager over the static fileList, one FilePhotoDisplayItemPanel per page,
 * starting at the "position" intent extra. Each page selection updates position and curFileBean,
 * and onKeyUp reads curFileBean to pick the action: play a video on Enter/Center, or toggle a
 * sliding menu for images on Menu. The menu's original-picture button asks the panel on screen to
 * download its full-size image. The adapter keeps panels keyed by page index, releases each one
 * when its page is destroyed, and releases all remaining panels in onDestroy.
 */
package com.nordenix.tvvideo.module.file;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordenix.BaseActivity;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileClassification;
import com.nordenix.library.utils.UIUtil;

import java.util.HashMap;
import java.util.List;

public class FilePhotoDisplayActivity extends BaseActivity {

    private FileBean curFileBean;
    /**
     * Static and shared with whoever opens this screen; the adapter and setCurrentPhotoInfo both
     * read it, and while it is null the pager has no pages and curFileBean stays null.
     */
    public static List<FileBean> fileList;
    private int position;
    /**
     * Whether the system bars are showing; the adapter's tap listener flips it after calling
     * hideSystemUI or showSystemUI.
     */
    private boolean isShowBar = true;

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private LinearLayout ll_menu_photo;
    private RelativeLayout ll_original_pic;
    private TranslateAnimation menuAnimation;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.v2_activity_photo_display);
        setInOutAnimation(R.anim.no_zero_duration, R.anim.no_zero_duration, R.anim.no_zero_duration, R.anim.no_zero_duration);
        initToolBar(false, "", R.color.transparent, R.mipmap.ic_close_white_48dp);
        initView();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Stable, hide-navigation, fullscreen and immersive layout flags, applied only on
            // KitKat and later.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        // Defaults to the first page when the extra is absent; it must be a valid index into
        // fileList, since setCurrentPhotoInfo calls get on it.
        position = this.getIntent().getIntExtra("position", 0);
        // Jumps without a smooth scroll; the explicit call below sets curFileBean even when no
        // page-selected callback fires, as when the pager is already at that index.
        viewPager.setCurrentItem(position, false);
        setCurrentPhotoInfo(position);
    }

    @Override
    protected void onDestroy() {
        // Frees the image resources of every panel still held by the adapter before the activity
        // goes away.
        if (pagerAdapter != null) {
            pagerAdapter.releaseAll();
        }
        super.onDestroy();
    }

    private void initView() {

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ll_menu_photo = (LinearLayout) findViewById(R.id.ll_menu_photo);
        ll_original_pic = (RelativeLayout) findViewById(R.id.ll_original_pic);
        ll_original_pic.setOnFocusChangeListener(focusChangeListener);
        pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one instantiated, so at most five panels
        // live in the adapter's map at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPhotoInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_original_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the panel of the page on screen by the pager's current index in the
                // adapter's map, then hides the menu the same way Back does.
                pagerAdapter.panels.get(viewPager.getCurrentItem()).downloadOriginalPicture();
                ll_menu_photo.setVisibility(View.GONE);
                // Slides the menu from its place to 357dp to the left, in pixels from dp2px.
                startAnimation(0, -UIUtil.dp2px(357), 0, 0);
                viewPager.requestFocusFromTouch();
            }
        });
    }

    /**
     * Scales the focused original-picture button up to 110% and back to 100% when it loses focus.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ViewCompat.animate(v).scaleX(1.1f);
                ViewCompat.animate(v).scaleY(1.1f);
            } else {
                ViewCompat.animate(v).scaleX(1.0f);
                ViewCompat.animate(v).scaleY(1.0f);
            }
        }
    };

    public void setCurrentPhotoInfo(int position) {
        if (fileList != null) {
            this.position = position;
            curFileBean = fileList.get(position);
        }
    }


    /**
     * Returning true marks the key as consumed; every branch that does not act on the key defers
     * to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Until curFileBean is set, key-ups go straight to the superclass.
        if (curFileBean == null) {
            return super.onKeyUp(keyCode, event);
        }
        // The file's type comes from its extension name and decides which keys this screen handles
        // itself.
        FileClassification fileClassification = FileClassification.getFileExtend(curFileBean.getExtend_name());
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (fileClassification == FileClassification.VIDEO) {
                    UIShowFile.showVideoPlay(this, curFileBean);
                } else {
                    handled = super.onKeyUp(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open menu and consumes the key; only with the menu hidden does
                // Back reach the superclass.
                if (ll_menu_photo.getVisibility() == View.VISIBLE) {
                    ll_menu_photo.setVisibility(View.GONE);
                    startAnimation(0, -UIUtil.dp2px(357), 0, 0);
                    viewPager.requestFocusFromTouch();
                } else {
                    handled = super.onKeyUp(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // Menu toggles the slide-out menu for images only: hidden means show, focus it and
                // slide in from -357dp to 0; visible means hide, refocus the pager and slide out
                // to -357dp.
                if (fileClassification == FileClassification.IMAGE) {
                    if (ll_menu_photo.getVisibility() == View.VISIBLE) {
                        ll_menu_photo.setVisibility(View.GONE);
                        viewPager.requestFocusFromTouch();
                        startAnimation(0, -UIUtil.dp2px(357), 0, 0);
                    } else {
                        ll_menu_photo.setVisibility(View.VISIBLE);
                        ll_menu_photo.requestFocusFromTouch();
                        startAnimation(-UIUtil.dp2px(357), 0, 0, 0);
                    }
                } else {
                    handled = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * start and end are X offsets and from and to are Y offsets, in pixels; the slide is a single
     * 200 ms linear run attached to the menu layout.
     */
    private void startAnimation(int start, int end, int from, int to) {
        menuAnimation = new TranslateAnimation(start, end, from, to);
        menuAnimation.setDuration(200);
        menuAnimation.setRepeatCount(0);
        menuAnimation.setInterpolator(new LinearInterpolator());
        ll_menu_photo.setAnimation(menuAnimation);
        menuAnimation.start();
    }

    class ViewPagerAdapter extends PagerAdapter {

        /**
         * Both maps are keyed by page index; views holds each page's content view so destroyItem
         * can take it out of the container.
         */
        HashMap<Integer, View> views = new HashMap<>();
        HashMap<Integer, FilePhotoDisplayItemPanel> panels = new HashMap<>();

        /**
         * One listener is shared by every panel, so a tap on any page's image toggles the system
         * bars for the whole screen.
         */
        private FilePhotoDisplayItemPanel.OnClick mOnClickListener = new FilePhotoDisplayItemPanel.OnClick() {
            @Override
            public void setOnClick() {
                if (isShowBar) {
                    hideSystemUI();
                } else {
                    showSystemUI();
                }
                isShowBar = !isShowBar;
            }
        };

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
            // keeping any.
            return POSITION_NONE;
        }

        public void releaseAll() {
            for (FilePhotoDisplayItemPanel panel : panels.values()) {
                panel.release();
            }
        }

        @Override
        public int getCount() {
            return (fileList == null) ? 0 : fileList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the panel's content view as the page key, so an identity
            // check is enough here.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
            // The panel is removed from the map before release, so a later instantiateItem for
            // this index builds a fresh panel.
            FilePhotoDisplayItemPanel photoDetailsPanel = panels.remove(position);
            photoDetailsPanel.release();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FilePhotoDisplayItemPanel photoDetailsPanel = null;
            // A new panel is built and added to the container only on the first visit to an index;
            // a panel already in the map is reused, and either way it is refreshed.
            if (!panels.containsKey(position)) {
                photoDetailsPanel = new FilePhotoDisplayItemPanel(FilePhotoDisplayActivity.this, fileList.get(position));
                panels.put(position, photoDetailsPanel);
                views.put(position, photoDetailsPanel.getContentView());
                photoDetailsPanel.setOnClickListener(mOnClickListener);
                container.addView(views.get(position));
            } else {
                photoDetailsPanel = panels.get(position);
            }
            photoDetailsPanel.refreshView();
            return photoDetailsPanel.getContentView();
        }
    }
}

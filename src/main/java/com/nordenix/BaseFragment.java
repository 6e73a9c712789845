/*
 * Fragment base class. It keeps the inflater and container from onCreateView so that subclasses
 * can inflate their layout with setContentView. It also handles toolbar setup, toolbar menus,
 * message listeners, and presenter binding through the hosting activity. Observers attached with
 * addMessageListener are detached in onDestroy. The toolbar and its menu manager are dropped in
 * onDestroyView, so a recreated view looks them up again. The toolbar helpers, getBaseActivity and
 * bindPresenter cast getActivity() to BaseActivity, so the host must be one.
 */
package com.nordenix;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenix.framework.R;
import com.nordenix.message.MsgMgr;
import com.nordenix.message.ObserverControl;
import com.nordenix.ui.FragmentToolbarMenuMgr;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements View.OnKeyListener{
    private ObserverControl obControl = null;
    private View contentView;
    private ViewGroup container;
    private LayoutInflater inflater;

    protected Toolbar toolbar;
    protected FragmentToolbarMenuMgr toolbarMenuMgr;
    public void setTitle(String txt){
        if(toolbar != null){
            toolbar.setTitle(txt);
        }
    }

    /**
     * Only records inflater and container and returns the superclass result unchanged. An override
     * must call this first and then use setContentView to build the view it returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Needs onCreateView to have run, because inflater is only set there. Inflating against
     * container gives the root its layout params without attaching it.
     */
    public View setContentView(int resourcesId) {
        contentView = inflater.inflate(resourcesId, container, false);
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Searches only the view built by setContentView; before that, contentView is null and this
     * throws NullPointerException.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * The ObserverControl is created on the first listener and then shared by every listener of
     * this fragment until onDestroy detaches them all.
     */
    protected void addMessageListener(String msgType, MsgMgr.IObserver observer) {
        if(obControl == null){
            obControl = new ObserverControl();
        }
        obControl.attach(msgType, observer);
    }
    protected void bindPresenter(@NonNull BasePresenter presenter) {
        ((BaseActivity) getActivity()).bindPresenter(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(obControl != null){
            obControl.detachAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes initToolBar search the new content view after recreation, and stops
        // addMenu from reusing a manager bound to the old toolbar.
        toolbar = null;
        toolbarMenuMgr = null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
    /**
     * Reaches the toolbar's private title view by field name through reflection. If no such field
     * exists or it is still null, no listener is attached.
     */
    public void setTitleClickListener(View.OnClickListener onClickListener){
        if(toolbar != null){
            try {
                View title = (View) getValue(toolbar, "mTitleTextView");
                if (title != null)
                    title.setOnClickListener(onClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Walks up from the object's class through its superclasses until one declares fieldName, then
     * makes the field accessible and returns its value. A null object, or no declaring class below
     * Object, gives null.
     */
    public static Object getValue(Object object, String fieldName) throws Exception {
        Object value = null;
        if (object != null) {
            Class<?> clazz = object.getClass();
            while (clazz != Object.class) {
                Field field = null;
                try {
                    field = clazz.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    value = field.get(object);
                    break;
                } catch (Exception ex) {
                    clazz = clazz.getSuperclass();
                }
            }
        }
        return value;
    }
    public void initToolbar(){
        initToolbar("");
    }

    public void initToolbar(String title){
        // Uses the same color resource for the toolbar and the status bar, and a white back arrow
        // that finishes the host activity.
        initToolbar(title, R.color.color_007ee5, R.mipmap.ic_arrow_back_white_48dp);
    }
    public void initToolbar(String title, boolean showBack) {
        // The activity is captured when the toolbar is set up, so the click finishes the activity
        // the fragment had at that time.
        final BaseActivity parentActivity = (BaseActivity) getActivity();
        initToolBar(true, showBack, title, R.color.color_007ee5, R.mipmap.ic_arrow_back_white_48dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.finish();
            }
        });
    }

    public void initToolbar(String title, int navResId) {
        initToolbar(title, R.color.color_007ee5, navResId);
    }

    public void initToolbar(String title, int colorResId, int navResId) {
        final BaseActivity parentActivity = (BaseActivity) getActivity();
        initToolBar(true, title, colorResId, navResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.finish();
            }
        });
    }

    public void initToolBar(boolean isSetStatusBarColor, String title, int colorResId, int navResId, View.OnClickListener navigationOnClickListener) {
        initToolBar(isSetStatusBarColor, true, title, colorResId, navResId, navigationOnClickListener);
    }

    public void initToolBar(boolean isSetStatusBarColor, boolean isShowBack, String title, int colorResId, int navResId, View.OnClickListener navigationOnClickListener) {
        // The toolbar is looked up in the content view once per view; a toolbar assigned earlier
        // for the current view is reused.
        if (toolbar == null) {
            toolbar = ((Toolbar) findViewById(R.id.toolbar));
        }
        BaseActivity parentActivity = (BaseActivity) getActivity();
        // The status bar takes the same color resource as the toolbar background.
        if (isSetStatusBarColor) {
            parentActivity.setStatusBarColor(colorResId);
        }
        // If the content view has no R.id.toolbar view, only the status bar color changes.
        if (toolbar != null) {
            toolbar.setTitleTextAppearance(getActivity(), R.style.mgr_toolbar_title);
            toolbar.setTitle(title);
            toolbar.setBackgroundResource(colorResId);
            if (isShowBack) {
                toolbar.setNavigationIcon(navResId);
                toolbar.setNavigationOnClickListener(navigationOnClickListener);
            } else {
                // A null icon hides the navigation button, so no back action is shown.
                toolbar.setNavigationIcon(null);
            }
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Does nothing until the toolbar has been found, so call it after initToolBar. The menu
     * manager is made once per view and bound to that toolbar.
     */
    public void addMenu(int iconResId, String title, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        if (getToolbar() == null) {
            return;
        }
        if (toolbarMenuMgr == null) {
            toolbarMenuMgr = new FragmentToolbarMenuMgr(getToolbar());
        }
        toolbarMenuMgr.addMenu(iconResId, title, onMenuItemClickListener);
    }

    public void addMenu(String title, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        addMenu(0,title,onMenuItemClickListener);
    }

    public void clearMenu() {
        if (toolbarMenuMgr != null) {
            toolbarMenuMgr.clear();
        }
    }

    /**
     * Returns an empty string while the fragment is detached, where getContext() could be null.
     */
    public String getResourcesStrings(int id) {
        return isAdded() ? getContext().getResources().getString(id) : "";
    }

}

/*
 * Panel that holds a content view, either inflated from a layout id or passed in. It forwards
 * panel events to one listener and message listeners to a BaseActivity host. Its size is reported
 * once: getSize stores a one-shot OnSizeListener, and a global layout listener on the content view
 * calls it with the view's width and height on the next layout pass. The listener then clears the
 * size listener and unregisters itself. setContentView and getSize both register that same
 * listener object.
 */
package com.nordenix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nordenix.message.MsgMgr;

public class BaseViewPanel {

    public static interface OnPanelEventListener {
        public void OnEvent(String eventName, Object object);
    }

    public static interface OnSizeListener{
        public void call(BaseViewPanel baseViewPanel, int width, int height);
    }

    private OnPanelEventListener onPanelEventListener;

    public Context context;
    public int layoutId;
    public boolean isPanelVisible = true;
    private OnSizeListener onSizeListener;
    public View contentView;


    public BaseViewPanel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }
    /**
     * Registers the layout listener at once, so a getSize call made before the view existed still
     * gets its answer after layout.
     */
    public void setContentView(int resource){
        this.layoutId=resource;
        this.contentView=createView(resource);
        onGlobalLayoutListener();
    }
    public void setContentView(View view){
        this.contentView=view;
        onGlobalLayoutListener();
    }
    /**
     * Needs a content view; without one getContentView() is null and this throws.
     */
    public  void onGlobalLayoutListener(){
        ViewTreeObserver viewTreeObserver=getContentView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }
    /**
     * Replaces rather than queues: two getSize calls before a layout pass report only to the
     * second listener.
     */
    public void getSize(OnSizeListener onSizeListener){
        this.onSizeListener=onSizeListener;
        if(getContentView()!=null){
            onGlobalLayoutListener();
        }
    }

    /**
     * A failed cast is caught, so a context that is not an Activity, such as the application
     * context, gives null.
     */
    public Activity contextToActivity() {
        Activity activity = null;
        try {
            activity = (Activity) context;
        } catch (Exception e) {
        }
        return activity;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Inflates with no parent, so the layout_ attributes on the layout root are ignored.
     */
    public View createView(int resource) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(resource, null);
        return view;
    }

    public void setVisibility(int visi) {
        if (contentView != null) {
            contentView.setVisibility(visi);
        }
    }

    public void setOnPanelEventListener(OnPanelEventListener onPanelEventListener) {
        this.onPanelEventListener = onPanelEventListener;
    }

    protected void onPanelEvent(String eventName) {
        onPanelEvent(eventName, null);
    }

    protected void onPanelEvent(String eventName, Object object) {
        if (onPanelEventListener != null) {
            onPanelEventListener.OnEvent(eventName, object);
        }
    }

    /**
     * Does nothing unless the context is a BaseActivity, which then holds the observer.
     */
    protected void addMessageListener(String msgType, MsgMgr.IObserver observer) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).addMessageListener(msgType, observer);
        }
    }
    /**
     * Runs on every global layout while registered, but acts only when a size listener is pending.
     * Without one it stays registered and does nothing. removeOnGlobalLayoutListener needs API 16,
     * which the TargetApi annotation marks.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            if (onSizeListener != null) {
                onSizeListener.call(BaseViewPanel.this,getContentView().getWidth(),getContentView().getHeight());
                onSizeListener=null;
                getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }

    /**
     * Needs a content view, or this throws NullPointerException.
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        getContentView().setOnClickListener(onClickListener);
    }
}

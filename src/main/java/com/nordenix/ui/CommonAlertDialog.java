/*
 * Builds an alert dialog panel with an optional title, either a text message or an inflated custom
 * layout, and a row of buttons. The setters only store the title, text, layout id and buttons
 * while no view exists. onCreateView sets the common_alert_dialog layout with this as the
 * OnCreateView callback. onCreateViewOk then sizes and centres the dialog and calls initView,
 * which copies the stored state into the views. Every button reports its click through the shared
 * onPanelEventListener, which can dismiss the dialog and then passes the button name to the
 * OnAlertDialogEventListener.
 */
package com.nordenix.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.BaseViewPanel;
import com.nordenix.Framework;
import com.nordenix.framework.R;
import com.gc.materialdesign.views.ButtonFlat;

import java.util.ArrayList;

/**
 * 通用Alert提示框
 */

public class CommonAlertDialog extends BaseDialogFragmentPanel implements BaseDialogFragmentPanel.OnCreateView {
    private Context context;
    private View contentView;
    private TextView title;
    private TextView content_text;
    private String title_str;
    private String content_str;
    private LinearLayout button_content;
    private RelativeLayout view_content;
    private BaseDialogFragmentPanel.OnCreateView onCreateViewListener;
    /**
     * 0 means no custom content layout; initView then falls back to showing content_str in
     * content_text.
     */
    private int content_resourcesId;//内容布局Id
    /**
     * addButton builds each button at once, but initView attaches them to button_content, in the
     * order they were added.
     */
    private ArrayList<MyButton> myButtons = new ArrayList<>();

    private OnAlertDialogEventListener onAlertDialogEventListener;
    /**
     * When true, which is the default, every button click dismisses the dialog before the listener
     * receives the button name.
     */
    private boolean clickButtonDismiss = true;

    /**
     * Takes the context from Framework.getActivity(); showDialog later casts this context to
     * FragmentActivity.
     */
    public CommonAlertDialog() {
        this.context = Framework.getActivity();
    }

    public CommonAlertDialog(Context context) {
        this.context = context;
    }

    public CommonAlertDialog(Context context, int content_resourcesId) {
        this.context = context;
        this.content_resourcesId = content_resourcesId;
    }

    public CommonAlertDialog(Context context, String title) {
        this.context = context;
        this.title_str = title;
    }

    public CommonAlertDialog(Context context, String title, int content_resourcesId) {
        this.context = context;
        this.title_str = title;
        this.content_resourcesId = content_resourcesId;
    }

    public CommonAlertDialog(Context context, String title, String content_str) {
        this.context = context;
        this.title_str = title;
        this.content_str = content_str;
    }

    public CommonAlertDialog setClickButtonDismiss(boolean clickButtonDismiss) {
        this.clickButtonDismiss = clickButtonDismiss;
        return this;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        button_content = (LinearLayout) findViewById(R.id.button_content);
        view_content = (RelativeLayout) findViewById(R.id.view_content);
        content_text = (TextView) findViewById(R.id.content_text);
        // A null or empty title hides the title view rather than showing a blank line.
        if (title_str != null && !"".equals(title_str)) {
            title.setVisibility(View.VISIBLE);
            title.setText(title_str);
        } else {
            title.setVisibility(View.GONE);
        }

        // A custom layout takes precedence over content_str. It is inflated with view_content as
        // parent only for layout params (attachToRoot false), then added by hand, and content_text
        // is hidden even if text was set.
        if (content_resourcesId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(content_resourcesId, view_content, false);
            view_content.addView(contentView);
            content_text.setVisibility(View.GONE);
        } else {
            content_text = (TextView) findViewById(R.id.content_text);
            if (content_str != null && !"".equals(content_str)) {
                content_text.setVisibility(View.VISIBLE);
                content_text.setText(content_str);
            } else {
                content_text.setVisibility(View.GONE);
            }
        }

        // Each button sends its panel events to the shared listener, so all buttons share the same
        // dismiss-and-notify path.
        for (MyButton myButton : myButtons) {
            button_content.addView(myButton.getContentView());
            myButton.setOnPanelEventListener(onPanelEventListener);
        }
    }

    /**
     * Returns null until initView has inflated a custom layout, and stays null when no layout id
     * was given.
     */
    public View getMyContentView() {
        return contentView;
    }

    /**
     * 设置事件监听
     *
     * @param onAlertDialogEventListener
     */
    public CommonAlertDialog setOnAlertDialogEventListener(OnAlertDialogEventListener onAlertDialogEventListener) {
        this.onAlertDialogEventListener = onAlertDialogEventListener;
        return this;
    }

    /**
     * Receives the "click" event from MyButton.onClick with the button name as data; the String
     * cast holds because MyButton always passes butName.
     */
    BaseViewPanel.OnPanelEventListener onPanelEventListener = new BaseViewPanel.OnPanelEventListener() {
        @Override
        public void OnEvent(String eventName, Object data) {
            // dismiss is requested before the callback runs, so listener code runs with the
            // dismiss already requested.
            if (clickButtonDismiss)
                dismiss();
            if (onAlertDialogEventListener != null) onAlertDialogEventListener.butClick((String) data);
        }
    };

    /**
     * 设置标题
     *
     * @param title
     */
    public CommonAlertDialog setTitle(String title) {
        // Before the view exists, only the stored string changes. Afterwards the TextView is
        // updated and shown directly, even for an empty string, unlike initView, which hides an
        // empty title.
        this.title_str = title;
        if (this.title != null) {
            this.title.setText(title);
            this.title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public CommonAlertDialog setContentText(String content) {
        // Only stored; it takes effect at the next initView, so calling it after the view is built
        // does not change the visible text.
        this.content_str = content;
        return this;
    }

    /**
     * 添加按钮
     *
     * @param butName
     * @param onClickListener
     */
    public CommonAlertDialog addButton(String butName, View.OnClickListener onClickListener) {
        // The button is built immediately with the dialog's stored context, so that context must
        // already be set.
        MyButton myButton = new MyButton(context, butName, onClickListener);
        myButtons.add(myButton);
        return this;
    }

    /**
     * 添加按钮
     *
     * @param butName
     */
    public CommonAlertDialog addButton(String butName) {
        MyButton myButton = new MyButton(context, butName);
        myButtons.add(myButton);
        return this;
    }

    /**
     * 按钮
     */
    public class MyButton extends BaseViewPanel implements View.OnClickListener {
        /**
         * Optional caller listener; it runs before the dialog-level click handling.
         */
        private View.OnClickListener onClickListener;
        private String butName;

        public MyButton(Context context, String butName) {
            super(context);
            this.butName = butName;
            init();
        }

        public MyButton(Context context, String butName, View.OnClickListener onClickListener) {
            super(context);
            this.butName = butName;
            this.onClickListener = onClickListener;
            init();
        }

        /**
         * Inflates alert_dialog_button and binds its ButtonFlat with this panel as the click
         * listener, so every click goes through onClick below.
         */
        public void init() {
            setContentView(R.layout.alert_dialog_button);
            ButtonFlat but = (ButtonFlat) findViewById(R.id.but);
            but.setText(butName);
            but.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The caller's own listener runs first, then the panel event that may dismiss the
            // dialog and notify OnAlertDialogEventListener.
            if (onClickListener != null) onClickListener.onClick(v);
            onPanelEvent("click", butName);
        }
    }

    /**
     * 显示Dialog
     */
    public void showDialog() {
        // The stored context must be a FragmentActivity; otherwise the cast throws
        // ClassCastException.
        super.showDialog((FragmentActivity) context);
    }

    @Override
    public CommonAlertDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes this as the OnCreateView callback together with the dialog layout.
        setContentView(R.layout.common_alert_dialog, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public CommonAlertDialog setOnCreateViewListener(OnCreateView onCreateViewListener) {
        this.onCreateViewListener = onCreateViewListener;
        return this;
    }

    @Override
    public void settWindowAnimations(int animationsResId) {
        super.settWindowAnimations(animationsResId);
    }

    @Override
    public void onCreateViewOk(View view) {
        setDialogSizeRatio(0, 0);
        settWindowAnimations(-1);
        setGravity(Gravity.CENTER);
        // Sizing, animation and gravity are set first, then initView fills the views, and the
        // external listener is called last so it sees the filled views.
        initView();
        if (onCreateViewListener != null) {
            onCreateViewListener.onCreateViewOk(view);
        }
    }

    /**
     * buttonName is the same string that was passed to addButton for the clicked button.
     */
    public interface OnAlertDialogEventListener {
        void butClick(String buttonName);
    }
}

/*
 * Wraps one CommonDialog held in a static field, so every panel instance and the static hide act
 * on the same dialog. Each constructor replaces that dialog with a new one at 85% width that uses
 * the up-in/down-out animation. Subclasses inflate their layout with setContextView. The static
 * show builds a subclass by reflection through its Context constructor and shows its content view,
 * while showDialog shows an existing instance. The show flag only records what showDialog,
 * hide(panel) and setShow assign.
 */
package com.nordenix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nordenix.framework.R;
import com.nordenix.library.log.MMLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BaseDialogPanel {
    /**
     * Shared by all instances; the most recently constructed panel determines which dialog this
     * is.
     */
    private static CommonDialog commonDialog;
    public Context context;

    public BaseDialogPanel(Context context) {
        this.context = context;
        commonDialog = new CommonDialog(context, R.style.Dialog);
        commonDialog.setDialogSizeRatio(0.85, 0);
        commonDialog.setWindowAnimations(R.style.AnimUpInDownOut);
    }

    public void setDimAmount(float dimAmount) {
        // Changes the current shared dialog's window at once; a dialog created by a later
        // constructor call does not keep this value.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        window.setAttributes(lp);
    }


    public void setGravity(int gravity) {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    public CommonDialog getDialog() {
        return commonDialog;
    }

    public Context getContext() {
        return this.context;
    }

    public View findViewById(int id) {
        return this.contextView.findViewById(id);
    }

    /**
     * Null until setContextView runs, so findViewById and getContentView depend on that call.
     */
    public View contextView;
    public int layoutId;

    private boolean show = false;

    public void setContextView(int layoutId) {
        this.layoutId = layoutId;
        this.contextView = createView(layoutId);
    }

    public View getContentView() {
        return this.contextView;
    }

    public View createView(int resource) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_* attributes on the layout's root element are not applied.
        View view = mInflater.inflate(resource, null);
        return view;
    }

    public static BaseDialogPanel show(Context context, Class childClass) {
        BaseDialogPanel baseDialogPanel = null;
        try {
            // childClass must declare a constructor taking exactly one Context; setAccessible lets
            // a private one be used. If reflection fails, the exception is printed and
            // baseDialogPanel stays null.
            Constructor constructor = childClass.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            baseDialogPanel = (BaseDialogPanel) constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The static dialog here is the one the new instance's constructor just created. This path
        // does not set the instance's show flag, so isShow stays false.
        commonDialog.show(baseDialogPanel.getContentView());
        return baseDialogPanel;
    }

    public void hide(BaseDialogPanel baseDialogPanel) {
        baseDialogPanel.show = false;
        BaseDialogPanel.hide();
    }

    /**
     * Any exception from closing is logged rather than thrown.
     */
    public static void hide() {
        try {
            if (commonDialog != null) {
                commonDialog.close();
            }
        } catch (Exception e) {
            MMLog.printThrowable(e);
        }
    }

    public void showDialog() {
        this.show = true;
        getDialog().show(getContentView());
    }

    /**
     * Applies only to the dialog that currently exists; a later constructor call creates a fresh
     * dialog.
     */
    public void setCancelable(boolean flag) {
        if (commonDialog != null) {
            commonDialog.setCancelable(flag);
        }
    }


    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

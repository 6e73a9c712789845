/*
 * An image view that swaps its drawable by state, using resource ids read from the
 * CustomImageButton attributes. img is the normal image. press_img is shown while pressed and
 * enabled_img when enabled, and each falls back to img when it is unset. Without selected_img,
 * setSelected changes nothing. While the view is selected it ignores touches.
 */
package com.nordenix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordenix.framework.R;

/**
 * 自定义ImageButton，按下、可用、选中状态切换图片
 */
public class CustomImageButton extends AppCompatImageView {

    private int img;
    private int enabled_img;
    private int press_img;
    private int selected_img;
    /**
     * Set only by setSelected, and only when selected_img exists; onTouchEvent checks it to skip
     * touch handling.
     */
    public boolean isSelected = false;

    private Context context;
    private AttributeSet attrs;
    private int defStyle;

    public CustomImageButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.attrs = attrs;
        this.defStyle = defStyle;
        init();
    }

    public void init() {
        this.setAdjustViewBounds(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomImageButton);
        // -1 is the default and marks an attribute as absent; every later check compares against
        // it.
        img = typedArray.getResourceId(R.styleable.CustomImageButton_img, -1);
        press_img = typedArray.getResourceId(R.styleable.CustomImageButton_press_img, -1);
        enabled_img = typedArray.getResourceId(R.styleable.CustomImageButton_enabled_img, -1);
        selected_img = typedArray.getResourceId(R.styleable.CustomImageButton_selected_img, -1);

        if (img != -1) {
            this.setImageResource(img);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Enabling shows enabled_img, or img if enabled_img is unset; disabling always shows
            // plain img.
            setImageResource(enabled_img == -1 ? img : enabled_img);
        } else {
            setImageResource(img);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while selected means the view does not handle the touch, so presses and
        // clicks have no effect until it is deselected.
        if(isSelected) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImageResource(press_img == -1 ? img : press_img);
                break;
            // Both release and cancel restore plain img, not the enabled or selected image.
            case MotionEvent.ACTION_UP:
                setImageResource(img);
                break;
            case MotionEvent.ACTION_CANCEL:
                setImageResource(img);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setSelected(boolean selected) {
        // Without selected_img the call leaves isSelected and the image unchanged.
        // super.setSelected is never called, so the view's own selected state is not changed here.
        if(selected_img!=-1){
            isSelected = selected;
            if (isSelected) {
                setImageResource(selected_img);
            } else {
                setImageResource(img);
            }
        }
    }
}

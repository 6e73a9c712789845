/*
 * Builds a centered alert dialog with an optional title, either a text body or a caller-supplied
 * view, and up to three buttons. Callers configure it through the setters and addButton before it
 * is shown. onCreate then sizes the window from the stored pixel width and height, and initView
 * copies the stored strings, view and buttons into the inflated layout. Each MyButton only carries
 * a label and a click listener into one of the layout's fixed buttons. The one-argument addButton
 * supplies a listener that dismisses the dialog.
 */
package com.nordenix.tvvideo.common;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.BaseViewPanel;
import com.nordenix.tvvideo.R;
import com.nordenix.ui.CommonDialog;

import java.util.ArrayList;

public class CommonAlertDialog extends CommonDialog {


	private
	TextView title;
	private
	LinearLayout ll_header_dialog;
	private
	Button btn_left_dialog;
	private
	Button btn_center_dialog;
	private
	Button btn_right_dialog;
	private
	TextView content_text;
	private String title_str;
	private String content_str;
	/**
	 * Requested dialog size in pixels, set by setDialogSize and turned into a fraction of the
	 * screen in onCreate.
	 */
	private float dialogWidth;
	private float dialogHeight;
	private
	LinearLayout button_content;
	private View customContentView;

	private
	ArrayList<MyButton> myButtons = new ArrayList<>();
	/**
	 * The layout's three buttons in left, center, right order; the i-th added MyButton fills the
	 * i-th entry.
	 */
	private
	ArrayList<Button> buttons = new ArrayList<>();
	private
	RelativeLayout view_content;
	private boolean clickButtonDismiss = true;

	public CommonAlertDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_alert_dialog);
		WindowManager wm = getWindow().getWindowManager();
		if (wm != null) {
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			// For example, a width of 960 on a 1920-pixel-wide screen gives a ratio of 0.5.
			float widthRatio = dialogWidth / dm.widthPixels;// dialog尺寸占屏幕分辨率的比例
			float heightRatio = dialogHeight / dm.heightPixels;
			setDialogSizeRatio(widthRatio, heightRatio);
			setGravity(Gravity.CENTER);
		}
		initView();
	}

	public void initView() {
		btn_left_dialog = (Button) findViewById(R.id.btn_left_dialog);
		btn_center_dialog = (Button) findViewById(R.id.btn_center_dialog);
		btn_right_dialog = (Button) findViewById(R.id.btn_right_dialog);
		buttons.add(btn_left_dialog);
		buttons.add(btn_center_dialog);
		buttons.add(btn_right_dialog);
		ll_header_dialog = (LinearLayout) findViewById(R.id.ll_header_dialog);
		title = (TextView) findViewById(R.id.title);
		button_content = (LinearLayout) findViewById(R.id.button_content);
		view_content = (RelativeLayout) findViewById(R.id.view_content);
		content_text = (TextView) findViewById(R.id.content_text);
		if (title_str == null || "".equals(title_str)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(title_str);
		}
		// A custom view takes the place of the text body and also hides the header row.
		if (customContentView != null) {
			initCustomContentView();
		} else {
			content_text = (TextView) findViewById(R.id.content_text);
			if (content_str == null || "".equals(content_str)) {
				content_text.setVisibility(View.GONE);
			} else {
				content_text.setVisibility(View.VISIBLE);
				content_text.setText(content_str);
			}
		}
		// Only the label and listener of each MyButton are copied here, so the panel's own
		// onClick, which reports the click event, is not involved; at most three buttons fit,
		// since index i reads the three-entry buttons list.
		for (int i = 0; i < myButtons.size(); i++) {
			buttons.get(i).setVisibility(View.VISIBLE);
			buttons.get(i).setOnClickListener(myButtons.get(i).onClickListener);
			buttons.get(i).setText(myButtons.get(i).butName);
		}
		button_content.requestFocusFromTouch();
	}

	private void initCustomContentView() {
		view_content.setVisibility(View.VISIBLE);
		view_content.addView(customContentView);
		content_text.setVisibility(View.GONE);
		ll_header_dialog.setVisibility(View.GONE);
	}

	public void setCustomContentView(View customContentView) {
		this.customContentView = customContentView;
	}

	public CommonAlertDialog setTitle(String title) {
		this.title_str = title;
		// Before onCreate the view is still null, so the title is only stored and applied later by
		// initView.
		if (this.title != null) {
			this.title.setText(title);
			this.title.setVisibility(View.VISIBLE);
		}
		return CommonAlertDialog.this;
	}

	/**
	 * Only stored; it takes effect only if set before initView runs.
	 */
	public CommonAlertDialog setContentText(String contentText) {
		this.content_str = contentText;

		return CommonAlertDialog.this;
	}


	public CommonAlertDialog addButton(String butName, View.OnClickListener onClickListener) {
		MyButton myButton = new MyButton(getContext(), butName, onClickListener);
		myButtons.add(myButton);
		return CommonAlertDialog.this;
	}

	public CommonAlertDialog addButton(String butName) {  //============默认按钮点击事件取消dialog
		MyButton myButton = new MyButton(getContext(), butName);
		myButtons.add(myButton);
		return CommonAlertDialog.this;
	}

	public void setDialogSize(float dialogWidth, float dialogHeight) {//============设定dialog参数
		this.dialogHeight = dialogHeight;
		this.dialogWidth = dialogWidth;

	}
	/**
	 * A panel holding one label and click listener; its onClick forwards to that listener and then
	 * reports a click panel event with the label.
	 */
	public class MyButton extends BaseViewPanel implements View.OnClickListener {
		private TextView tv_title_dialog;

		private String butName;
		private View.OnClickListener onClickListener;

		public MyButton(Context context, String butName, View.OnClickListener onClickListener) {
			super(context);
			this.butName = butName;
			this.onClickListener = onClickListener;
			init();
		}

		public MyButton(Context context, String butName) {
			super(context);
			this.butName = butName;
			onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommonAlertDialog.this.dismiss();
				}
			};
			init();
		}

		public void init() {
			setContentView(R.layout.button_dialog);
			RelativeLayout btn_dialog = (RelativeLayout) findViewById(R.id.btn_dialog);
			tv_title_dialog = (TextView) findViewById(R.id.tv_title_dialog);
			tv_title_dialog.setText(butName);
			btn_dialog.setOnClickListener(this);
		}

		public void setButtonText(String text) {
			tv_title_dialog.setText(text);
		}

		public TextView getTextView() {
			return tv_title_dialog;
		}

		@Override
		public void onClick(View view) {
			if (onClickListener != null) {
				onClickListener.onClick(view);
			}
			onPanelEvent("click", butName);
		}
	}
}

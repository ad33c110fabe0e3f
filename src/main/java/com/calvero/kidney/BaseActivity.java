/*
 * Gives subclasses a shared screen frame: a title bar with left and right buttons, and a frame
 * that holds their layouts. onCreate inflates base_container and finds the title views, so
 * subclasses must call super.onCreate before setContentView, the setTitle methods or the icon
 * setters. Each setContentView override swaps the subclass layout into the frame and then resets
 * the title from the activity label, so a custom title set earlier is replaced. The title text and
 * the custom title content are shown one at a time. Resume and pause are reported to
 * MobclickAgent, and dialog id 0 builds a progress dialog.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

	private TextView titleText;
	private ImageButton leftImageButton;
	private ImageButton rightImageButton;
	private Button leftButton;
	private Button rightButton;
	private FrameLayout titleContentContainer;
	private FrameLayout containerLayout;
	/**
	 * Marks "no resource" for the icon setters, which treat it and 0 alike when deciding
	 * visibility.
	 */
	private static final int NO_RESOURCE = -1;
	private OnClickListener clickListener = new BaseClickListener(this);

	/**
	 * Sets the title from getTitle() first, then from the manifest label resource when this
	 * activity has one; if the component lookup fails, the first value stays.
	 */
	private void applyActivityLabel() {
		titleContentContainer.setVisibility(View.GONE);
		setTitle(getTitle());
		try {
			int labelRes = getPackageManager()
					.getActivityInfo(getComponentName(), 0).labelRes;
			if (labelRes != 0) {
				this.setTitle(labelRes);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

	}

	/**
	 * Hides both left buttons when neither id is usable (-1 or 0). Otherwise the text button is
	 * hidden and the image button shown; the background is set only for a usable id, and the image
	 * is set for any id but -1. Example: setTitleLeftIcon(-1, 0) hides both.
	 */
	public final void setTitleLeftIcon(int imageId, int backgroundId) {
		if ((backgroundId == NO_RESOURCE || backgroundId == 0)
				&& (imageId == NO_RESOURCE || imageId == 0)) {
			leftButton.setVisibility(View.GONE);
			leftImageButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.GONE);
			leftImageButton.setVisibility(View.VISIBLE);
			if (backgroundId != NO_RESOURCE && backgroundId != 0) {
				leftImageButton.setBackgroundResource(backgroundId);
			}
			if (imageId != NO_RESOURCE) {
				leftImageButton.setImageResource(imageId);
			}
		}

	}

	/**
	 * Same rules as setTitleLeftIcon, applied to the right-hand pair.
	 */
	public final void setTitleRightIcon(int imageId, int backgroundId) {
		if ((backgroundId == NO_RESOURCE || backgroundId == 0)
				&& (imageId == NO_RESOURCE || imageId == 0)) {
			rightButton.setVisibility(View.GONE);
			rightImageButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.GONE);
			rightImageButton.setVisibility(View.VISIBLE);
			if (backgroundId != NO_RESOURCE && backgroundId != 0) {
				rightImageButton.setBackgroundResource(backgroundId);
			}
			if (imageId != NO_RESOURCE) {
				rightImageButton.setImageResource(imageId);
			}
		}

	}

	/**
	 * Empty hooks for subclasses; FavoritesActivity and GuideActivity override onTitleBack to
	 * finish.
	 */
	protected void onTitleBack() {
	}

	protected void onTitleRightClick() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting no title has to happen before any content is set, so it comes before the
		// frame layout is inflated just below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// super is called because this class's own setContentView would use containerLayout before
		// it is assigned.
		super.setContentView(R.layout.base_container);
		containerLayout = (FrameLayout) findViewById(R.id.base_container);
		titleText = (TextView) findViewById(R.id.tv_title);
		leftButton = (Button) findViewById(R.id.bt_title_left);
		leftImageButton = (ImageButton) findViewById(R.id.ib_title_left_image);
		rightButton = (Button) findViewById(R.id.bt_title_right);
		rightImageButton = (ImageButton) findViewById(R.id.ib_title_right_image);
		titleContentContainer = (FrameLayout) findViewById(R.id.fl_title_content);
		leftButton.setOnClickListener(clickListener);
		leftImageButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		rightImageButton.setOnClickListener(clickListener);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 0 is a progress dialog that neither the back key nor an outside touch can cancel, so
		// it stays until dismissed in code.
		case 0:
			ProgressDialog progressDialog = new ProgressDialog(this,
					R.style.AlertTheme);
			dialog = progressDialog;
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getResources().getString(
					R.string.progress_loading));
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void setContentView(int viewResId) {
		// Clearing first keeps exactly one subclass layout in the frame after each call.
		containerLayout.removeAllViews();
		LayoutInflater.from(this).inflate(viewResId, containerLayout, true);
		applyActivityLabel();
	}

	@Override
	public void setContentView(View layout) {
		containerLayout.removeAllViews();
		containerLayout.addView(layout);
		applyActivityLabel();
	}

	@Override
	public void setContentView(View layout, LayoutParams params) {
		containerLayout.removeAllViews();
		containerLayout.addView(layout, params);
		applyActivityLabel();
	}

	@Override
	public void setTitle(int titleRes) {
		String title = getResources().getString(titleRes);
		titleText.setVisibility(View.VISIBLE);
		titleContentContainer.setVisibility(View.GONE);
		titleText.setText(title);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setVisibility(View.VISIBLE);
		titleContentContainer.setVisibility(View.GONE);
		titleText.setText(title);
	}

	@Override
	public void setTitleColor(int textColor) {
		// Changing the color also switches the bar back to showing text.
		titleText.setVisibility(View.VISIBLE);
		titleContentContainer.setVisibility(View.GONE);
		titleText.setTextColor(textColor);
	}

	public void setTitleContent(View view) {
		titleContentContainer.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
		// A view that already has a parent is not moved, but the bar still switches to the custom
		// container and shows whatever it held before.
		ViewParent parent = view.getParent();
		if (parent == null) {
			// Layout params already on the view are kept; only a view without any gets
			// wrap-content params centered in the bar.
			LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.CENTER);
			}
			titleContentContainer.removeAllViews();
			titleContentContainer.addView(view, layoutParams);
		}

	}
}

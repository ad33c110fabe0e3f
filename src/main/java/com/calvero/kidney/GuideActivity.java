/*
 * Shows the guide layout inside the BaseActivity frame, with a back icon on the title bar that
 * finishes the screen.
 */
package com.calvero.kidney;

import android.os.Bundle;

public class GuideActivity extends BaseActivity {
	@Override
	protected final void onTitleBack() {
		super.onTitleBack();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleLeftIcon(R.drawable.title_button_back_icon,
				R.drawable.title_button_icon);
		setContentView(R.layout.guide);
	}
}

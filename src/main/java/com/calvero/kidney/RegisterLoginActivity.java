/*
 * Intro pager of three pages with a dot indicator. The first two pages share one layout filled
 * with different title and tip strings, and the third holds the register and login buttons.
 * Register opens the pre-registration tips screen and login opens the login screen, both for a
 * result. Result 1 from either closes this screen.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RegisterLoginActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	View page1, page2, page3;
	private PagerAdapter pagerAdapter = new RegisterLoginPagerAdapter(this);
	/**
	 * One dot per page, filled in onCreate before showPageIndicator is first called.
	 */
	private ImageView[] pointViews = new ImageView[3];
	
	/**
	 * Resets every dot to normal, then marks the selected one; selected must be between 0 and 2.
	 */
	private void showPageIndicator(int selected){
		for(int i = 0; i < pointViews.length; i ++)
			pointViews[i].setImageResource(R.drawable.purple_point_normal);
		pointViews[selected].setImageResource(R.drawable.purple_point_select);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1){
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.bt_register_login_register:
			intent = new Intent(this, KidneyTipsActivity.class);
			intent.putExtra("kidney_tips_type", KidneyTipsActivity.TipsType.preRegister);
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_register_login_login:
			intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 0);
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // All three pages are inflated without a parent and built before the pager receives its
	    // adapter, which is created with this activity.
	    page1 = LayoutInflater.from(this).inflate(R.layout.register_login_page_1_2, null);
	    ((TextView) page1.findViewById(R.id.tv_regist_login_guide_title)).setText(R.string.register_login_guide_title_1);
	    ((TextView) page1.findViewById(R.id.tv_regist_login_guide_tips)).setText(R.string.register_login_guide_tips_1);
	    
	    page2 = LayoutInflater.from(this).inflate(R.layout.register_login_page_1_2, null);
	    ((TextView) page2.findViewById(R.id.tv_regist_login_guide_title)).setText(R.string.register_login_guide_title_2);
	    ((TextView) page2.findViewById(R.id.tv_regist_login_guide_tips)).setText(R.string.register_login_guide_tips_2);
	    
	    page3 = LayoutInflater.from(this).inflate(R.layout.register_login_page_3, null);
	    page3.findViewById(R.id.bt_register_login_register).setOnClickListener(this);
	    page3.findViewById(R.id.bt_register_login_login).setOnClickListener(this);
	    
	    this.setContentView(R.layout.register_login);
	    
	    ViewPager pager = (ViewPager)findViewById(R.id.vp_register_login);
	    pager.setAdapter(pagerAdapter);
	    pager.setOnPageChangeListener(this);
	    pointViews[0] = (ImageView)findViewById(R.id.iv_register_login_p1);
	    pointViews[1] = (ImageView)findViewById(R.id.iv_register_login_p2);
	    pointViews[2] = (ImageView)findViewById(R.id.iv_register_login_p3);
	    
	    // onPageSelected only updates the dots on later page changes, so the first dot is marked
	    // here.
	    showPageIndicator(0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		showPageIndicator(position);
	}
}

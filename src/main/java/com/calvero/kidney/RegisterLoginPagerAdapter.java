/*
 * Pages among the activity's three views, page1 to page3, each filling the full pager width. The
 * object for each page is the view itself: isViewFromObject compares by identity, and destroyItem
 * removes that view from the container.
 */
package com.calvero.kidney;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class RegisterLoginPagerAdapter extends PagerAdapter {

    final RegisterLoginActivity activity;

    RegisterLoginPagerAdapter(RegisterLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() { return 3; }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) { return arg0 == arg1; }

    @Override
    public float getPageWidth(int position){ return(1.0f); }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = null;

        // The activity creates and keeps the page views, so instantiating a page only attaches the
        // existing view.
        switch (position) {
        case 0:
            v = activity.page1;
            break;
        case 1:
            v = activity.page2;
            break;
        case 2:
            v = activity.page3;
            break;
        default:
            break;
        }

        // Returning the view itself as the page key lets destroyItem cast it back to View.
        container.addView(v);
        return v;
    }

}

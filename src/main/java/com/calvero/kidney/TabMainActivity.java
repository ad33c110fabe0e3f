/*
 * Base for a tabbed main screen: a subclass supplies the tabs through createTabs, and this class
 * builds one TabButton per tab in the tabButtonContent bar, with dividers between them. It shows
 * the selected tab's view in the content frame. tabs and tabButtons are parallel lists indexed by
 * tab position, and currentTab selects the entry whose icons, title, title-bar buttons and view
 * refreshTabState applies. Button clicks switch currentTab, while back presses, title-bar clicks,
 * activity results and lifecycle events are forwarded to the current tab.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvero.common.view.TabButton;

import java.util.ArrayList;

/** 分页主画面 */
public abstract class TabMainActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout contentFrame;
    /**
     * Holds the non-null tabs from createTabs, in order. Its index matches tabButtons and the
     * Integer tag on each button.
     */
    private ArrayList tabs;
    private ArrayList tabButtons;
    /**
     * Size of tabs after null entries are dropped, so it can be smaller than the array that
     * createTabs returned.
     */
    private int tabCount;
    private int currentTab = 0;

    /**
     * Resets every button to its off icon, then applies the on icon and the rest of the state for
     * currentTab only. oldIndex is used only to tell whether the selection changed.
     */
    private void refreshTabState(int oldIndex) {
        for (int i = 0; i < tabCount; i++) {
            int offIcon = ((BaseTab) tabs.get(i)).tabIconOffRes();
            // A resource id of 0 means no icon, so the button keeps its current image.
            if (offIcon != 0) {
                ((TabButton) tabButtons.get(i)).setImageResource(offIcon);
            }
            ((BaseTab) tabs.get(i)).tabBadgeOffRes();
            ((TabButton) tabButtons.get(i)).setBackgroundResource(R.drawable.transparent);
            ((TabButton) tabButtons.get(i)).setShowNotify(((BaseTab) tabs.get(i)).hasUpdateBadge());
        }
        BaseTab currentTabObject = ((BaseTab) tabs.get(currentTab));
        int onIcon = currentTabObject.tabIconOnRes();
        if (onIcon != 0) {
            ((TabButton) tabButtons.get(currentTab)).setImageResource(onIcon);
        }
        ((BaseTab) tabs.get(currentTab)).tabBadgeOnRes();
        ((TabButton) tabButtons.get(currentTab)).setBackgroundResource(R.drawable.transparent);

        // The frame holds only the current tab's view: the old view is removed before the new one
        // is added.
        contentFrame.removeAllViews();
        contentFrame.addView(currentTabObject.getView());
        String title = currentTabObject.getTitle();
        currentTabObject.placeholderView();
        if (title != null) {
            setTitle(title);
        }

        setTitleRightIcon(currentTabObject.titleButtonIcon(), currentTabObject.titleIcon());
        setTitleLeftIcon(currentTabObject.noBadgeIcon(), currentTabObject.noTitleIcon());
        // onUnload runs on the newly selected tab only after a button switch. Refreshes that keep
        // the index, such as those from refreshTab or onCreate, skip it.
        if (oldIndex != currentTab) {
            currentTabObject.onUnload();
        }

    }

    /**
     * Drops null entries, then builds the bar: n tabs give 2n-1 children, so 4 tabs make button,
     * divider, button, divider, button, divider, button. Because the dividers shift child
     * positions, each button carries its tab index as a tag instead.
     */
    private void initTabs(BaseTab[] tabArray) {
        for (int x = 0; x < tabArray.length; x++) {
            if (tabArray[x] != null) {
                tabs.add(tabArray[x]);
            }
        }
        tabButtons.clear();
        tabCount = tabs.size();
        contentFrame = (FrameLayout)this.findViewById(R.id.content);
        LinearLayout tabContent = ((LinearLayout)this.findViewById(R.id.tabButtonContent));
        tabContent.removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            if (i != 0) {
                ImageView dividerView = new ImageView(this);
                dividerView.setImageResource(R.drawable.tab_divider);
                // Dividers are 30 dp tall, converted to pixels with the display density: 60 px at
                // density 2.0.
                LinearLayout.LayoutParams dividerParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
                dividerParams.gravity = Gravity.CENTER_VERTICAL;
                tabContent.addView(dividerView, dividerParams);
            }

            TabButton tabButton = new TabButton(this);
            tabButton.setShowNotify(((BaseTab) tabs.get(i)).hasUpdateBadge());
            tabButton.setPadding(0, 0, 0, 0);
            tabButton.setTag(Integer.valueOf(i));
            int tabIcon = 0;
            if (i == currentTab) {
                tabIcon = ((BaseTab) tabs.get(i)).tabIconOnRes();
                if (tabIcon != 0) {
                    tabButton.setImageResource(tabIcon);
                }
                ((BaseTab) tabs.get(i)).tabBadgeOnRes();
                tabButton.setBackgroundResource(R.drawable.transparent);
            } else {
                tabIcon = ((BaseTab) tabs.get(i)).tabIconOffRes();
                if (tabIcon != 0) {
                    tabButton.setImageResource(tabIcon);
                }
                ((BaseTab) tabs.get(i)).tabBadgeOffRes();
                tabButton.setBackgroundResource(R.drawable.transparent);
            }
            // Buttons are 50 dp tall with weight 1, so the tabs share the bar's width equally.
            LinearLayout.LayoutParams tabParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()),
                    1);
            tabParams.gravity = Gravity.CENTER_VERTICAL;
            tabContent.addView(tabButton, tabParams);
            tabButtons.add(tabButton);
            ((TabButton)tabButtons.get(i)).setOnClickListener(this);

        }
        refreshTabState(currentTab);
    }

    /** 创建各分页 */
    protected abstract BaseTab[] createTabs();

    /** Redraws the tab bar (badges included: TabButton places its dot on layout) and the current tab's title. */
    public final void refreshTab() {
        refreshTabState(currentTab);
        findViewById(R.id.tabButtonContent).requestLayout();
    }

    @Override
    protected final void onTitleBack() {
        // The title back button calls the current tab's onLoad; the screen itself does not close.
        BaseTab currentTabObject = ((BaseTab) tabs.get(currentTab));
        currentTabObject.onLoad();
    }

    @Override
    protected final void onTitleRightClick() {
        ((BaseTab) tabs.get(currentTab)).onTitleClick();
    }

    /** 转发ActivityResult */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((BaseTab) tabs.get(currentTab)).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A tab that returns true from handleBack consumes the press; otherwise the activity's
        // default back handling runs.
        if (tabs.get(currentTab) != null && ((BaseTab)tabs.get(currentTab)).handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The tag set in initTabs is the tab's index in tabs, and clicking the tab that is already
        // selected does nothing.
        int tabIndex = ((Integer)v.getTag()).intValue();
        if (currentTab != tabIndex) {
            int oldTab = currentTab;
            currentTab = tabIndex;
            refreshTabState(oldTab);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_main);
        tabs = new ArrayList();
        tabButtons = new ArrayList();
        // tabs and tabButtons must exist before initTabs, which fills them and calls
        // refreshTabState. The other callbacks index tabs with currentTab and rely on this having
        // run.
        initTabs(createTabs());
        currentTab = 0;
        refreshTabState(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        BaseTab cTab = ((BaseTab)tabs.get(currentTab));
        // Only the current tab's onHideHook runs. The new intent is not read, and getIntent keeps
        // returning the original one.
        cTab.onHideHook();
    }

    @Override
    protected void onResume() {
        BaseTab currentTabObject = ((BaseTab)tabs.get(currentTab));
        // The current tab's onUnload runs before the base onResume, on every resume including the
        // first.
        currentTabObject.onUnload();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BaseTab currentTabObject = ((BaseTab)tabs.get(currentTab));
        // onShowHook runs on every focus change, both when the window gains focus and when it
        // loses it.
        currentTabObject.onShowHook();
    }
}

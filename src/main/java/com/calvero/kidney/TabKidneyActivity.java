/*
 * Supplies the main screen's tabs: action, apps and account, plus a web tab when the boot setting
 * from the launching intent enables it.
 */
package com.calvero.kidney;

import com.calvero.kidney.data.BootSetting;

/** 肾病主程序 */
public class TabKidneyActivity extends TabMainActivity {

    @Override
    protected final BaseTab[] createTabs() {
        BootSetting bootSetting = (BootSetting) getIntent().getSerializableExtra("boot_setting");
        // A missing boot_setting extra gives the three-tab set.
        if (bootSetting != null && bootSetting.isWebTabEnabled()) {
            return new BaseTab[] {
                new ActionTab(this), new AppsTab(this), new AccountTab(this),
                new WebTab(this)
            };
        } else {
            return new BaseTab[] {
                new ActionTab(this), new AppsTab(this), new AccountTab(this)
            };
        }
    }
}

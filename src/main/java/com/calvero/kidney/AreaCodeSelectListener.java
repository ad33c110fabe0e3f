/*
 * Receives the index chosen in the area picker and copies that area into the registration's
 * userInfo. It then redraws the list so the area row shows the new name.
 */
package com.calvero.kidney;

import com.calvero.common.view.OnItemSelectedListener;

/** 地区选择监听器 */
final class AreaCodeSelectListener implements OnItemSelectedListener {
  /** 注册号码Activity */
  final RegisterPhoneActivity activity;

  /** 构造地区选择监听器 */
  AreaCodeSelectListener(RegisterPhoneActivity activityIn) {
    this.activity = activityIn;
  }

  /** 区域选择变化 */
  @Override
  public final void onItemSelected(int pos) {
    // pos indexes countryCodes, areaCodes and the picker's areaNames alike, so the three arrays
    // must stay parallel.
    this.activity.userInfo.setAreaIndex(pos);
    this.activity.userInfo.setCountry(
        this.activity.areaData.countryCodes[pos]);
    this.activity.userInfo.setAreaCode(
        "" + this.activity.areaData.areaCodes[pos]);
    this.activity.adapter.notifyDataSetChanged();
  }
}

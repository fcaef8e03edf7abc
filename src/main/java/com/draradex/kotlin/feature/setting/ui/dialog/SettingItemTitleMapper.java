/*
 * Wraps MediaSettingDialog.runItemClick as a Kotlin Function1 so it can be passed wherever a
 * one-argument function over SettingItem is expected; it returns what runItemClick returns.
 */
package com.draradex.kotlin.feature.setting.ui.dialog;

import kotlin.jvm.functions.Function1;

public final class SettingItemTitleMapper implements Function1<MediaSettingDialog.SettingItem, Object> {
  @Override
  public final Object invoke(MediaSettingDialog.SettingItem settingItem) {
    return MediaSettingDialog.runItemClick(settingItem);
  }
}

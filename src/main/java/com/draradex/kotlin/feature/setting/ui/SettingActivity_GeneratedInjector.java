/*
 * Interface through which the activity component receives a SettingActivity to inject.
 */
package com.draradex.kotlin.feature.setting.ui;

public interface SettingActivity_GeneratedInjector {
    void injectSettingActivity(SettingActivity settingActivity);
}

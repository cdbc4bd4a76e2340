/*
 * Exposes the setting debug-info layout's LinearLayout root through ViewBinding; getRoot returns
 * the reassignable public field exactly as stored.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingDebugInfoLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout settingDebugInfoRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return settingDebugInfoRoot;
    }

}

/*
 * Exposes the setting item layout's LinearLayout root, and getRoot returns the public field with
 * no lookup or validation.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingItemLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout settingItemRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return settingItemRoot;
    }

}

/*
 * Binds the setting layout's LinearLayout root through ViewBinding; getRoot returns the stored
 * public field unchanged on every call.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout settingRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return settingRoot;
    }

}

/*
 * Binds the setting fragment's LinearLayout root; getRoot simply returns the public field, so
 * whoever assigns it controls the result.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingFragmentBinding implements ViewBinding {

    @NonNull
    public LinearLayout settingFragmentRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return settingFragmentRoot;
    }

}

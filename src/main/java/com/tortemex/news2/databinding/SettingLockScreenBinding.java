/*
 * Binds the lock-screen setting layout, whose root is a RelativeLayoutWithFlingDetector, and
 * getRoot returns that public field exactly as last assigned by callers.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;

public final class SettingLockScreenBinding implements ViewBinding {

    @NonNull
    public RelativeLayoutWithFlingDetector settingLockScreenRoot;

    @Override
    @NonNull
    public RelativeLayoutWithFlingDetector getRoot() {
        return settingLockScreenRoot;
    }

}

/*
 * Binds the push-and-sound setting layout, rooted in a RelativeLayoutWithFlingDetector; getRoot
 * returns the public, reassignable field as it stands when called.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;

public final class SettingPushAndSoundBinding implements ViewBinding {

    @NonNull
    public RelativeLayoutWithFlingDetector settingPushAndSoundRoot;

    @Override
    @NonNull
    public RelativeLayoutWithFlingDetector getRoot() {
        return settingPushAndSoundRoot;
    }

}

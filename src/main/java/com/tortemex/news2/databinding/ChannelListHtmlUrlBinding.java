/*
 * Wraps a FrameLayout for the ViewBinding interface, with getRoot returning whatever view is held
 * in the public, mutable rootView field.
 */
package com.tortemex.news2.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChannelListHtmlUrlBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

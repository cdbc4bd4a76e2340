/*
 * Wraps a plain View for the ViewBinding interface, with getRoot returning whatever the public,
 * mutable rootView field holds.
 */
package com.tortemex.news2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChannelListNewHeaderBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}

/*
 * Exposes a FloatPushView as the ViewBinding root; the field stays null until assigned, and
 * getRoot returns it unchanged.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.view.FloatPushView;

public final class LayoutFloatPushBinding implements ViewBinding {

    @NonNull
    public FloatPushView root;

    @NonNull
    @Override
    public FloatPushView getRoot() {
        return root;
    }
}

/*
 * Exposes the slide layout's RelativeLayout root, and getRoot returns the public, reassignable
 * field exactly as it stands.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SlideBinding implements ViewBinding {

    @NonNull
    public RelativeLayout slideRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return slideRoot;
    }

}

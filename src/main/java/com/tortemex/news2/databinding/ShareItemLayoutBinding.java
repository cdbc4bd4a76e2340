/*
 * Exposes the share item layout's RelativeLayout root, with getRoot returning the stored public
 * field on every call unchanged.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareItemLayoutBinding implements ViewBinding {

    @NonNull
    public RelativeLayout shareItemRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return shareItemRoot;
    }

}

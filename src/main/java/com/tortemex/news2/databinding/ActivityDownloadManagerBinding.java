/*
 * Stores a RelativeLayout in a public rootView field that callers may reassign; getRoot hands back
 * its current value.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityDownloadManagerBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}

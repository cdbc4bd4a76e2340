/*
 * Binds the slide-image scroll item's RelativeLayout root; getRoot returns the public field as
 * last assigned, with no lookup or validation performed.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SlideimgScrollItemLayoutBinding implements ViewBinding {

    @NonNull
    public RelativeLayout slideimgScrollItemRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return slideimgScrollItemRoot;
    }

}

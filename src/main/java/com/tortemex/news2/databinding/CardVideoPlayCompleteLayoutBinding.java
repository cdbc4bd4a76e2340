/*
 * Wraps an androidx ConstraintLayout for the ViewBinding interface, with getRoot returning
 * whatever view is held in the public, mutable rootView field.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardVideoPlayCompleteLayoutBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

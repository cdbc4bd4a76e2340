/*
 * Binds the short news layout's LinearLayout root through ViewBinding; getRoot returns the public
 * field exactly as last assigned.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShortNewsLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout shortNewsRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shortNewsRoot;
    }

}

/*
 * Binds this share image layout's RelativeLayout root; getRoot returns the public field, which is
 * not final and may be reassigned.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareDzImage2Binding implements ViewBinding {

    @NonNull
    public RelativeLayout shareDzImage2Root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return shareDzImage2Root;
    }

}

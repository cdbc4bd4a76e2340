/*
 * Binds the slide bottom tool tab bar's RelativeLayout root through ViewBinding; getRoot returns
 * the stored public field without any lookup or check.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SlideBottomToolTabbarBinding implements ViewBinding {

    @NonNull
    public RelativeLayout slideBottomToolTabbarRoot;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return slideBottomToolTabbarRoot;
    }

}

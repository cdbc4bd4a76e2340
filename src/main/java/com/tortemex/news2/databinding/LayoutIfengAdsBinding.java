/*
 * Exposes an IfengAdsLayout as the ViewBinding root; the field stays null until assigned, and
 * getRoot returns it unchanged.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.IfengAdsLayout;

public final class LayoutIfengAdsBinding implements ViewBinding {

    @NonNull
    public IfengAdsLayout root;

    @NonNull
    @Override
    public IfengAdsLayout getRoot() {
        return root;
    }
}

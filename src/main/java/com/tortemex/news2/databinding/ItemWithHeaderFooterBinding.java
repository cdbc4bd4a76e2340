/*
 * Wraps an AdRecordRelativeLayout as a ViewBinding root; the field stays null until assigned, and
 * getRoot returns it as it stands.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.view.AdRecordRelativeLayout;

public final class ItemWithHeaderFooterBinding implements ViewBinding {

    @NonNull
    public AdRecordRelativeLayout root;

    @NonNull
    @Override
    public AdRecordRelativeLayout getRoot() {
        return root;
    }
}

/*
 * Binds the sale layout, whose root is a LoadableViewWrapper, and getRoot returns that field as it
 * currently stands.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;

public final class SaleLayoutBinding implements ViewBinding {

    @NonNull
    public LoadableViewWrapper saleRoot;

    @Override
    @NonNull
    public LoadableViewWrapper getRoot() {
        return saleRoot;
    }

}

/*
 * Exposes the share-screen finance live-room layout's LinearLayout root, and getRoot returns the
 * stored public field unchanged without any lookup.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareScreenFinanceLiveroomBinding implements ViewBinding {

    @NonNull
    public LinearLayout shareScreenFinanceLiveroomRoot;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return shareScreenFinanceLiveroomRoot;
    }

}

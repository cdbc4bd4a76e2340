/*
 * Wraps the activity_exchange_vip_list layout in a binding that exposes its back arrow,
 * pull-to-refresh list, title and LoadableViewWrapper as final fields. inflate builds the tree and
 * delegates to bind, which looks up those four ids in sequence and stops at the first one absent
 * by throwing a NullPointerException naming it. A successful bind returns the binding around the
 * LinearLayout root.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public final class ActivityExchangeVipListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final PullRefreshRecyclerView vipExchangeList;

    @NonNull
    public final TextView topTitle;

    @NonNull
    public final LoadableViewWrapper wrapper;

    /**
     * Fields are assigned as given; non-null values are ensured only when the binding comes from
     * bind.
     */
    public ActivityExchangeVipListBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView backArrow,
            @NonNull PullRefreshRecyclerView vipExchangeList, @NonNull TextView topTitle,
            @NonNull LoadableViewWrapper wrapper) {
        this.rootView = rootView;
        this.backArrow = backArrow;
        this.vipExchangeList = vipExchangeList;
        this.topTitle = topTitle;
        this.wrapper = wrapper;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExchangeVipListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExchangeVipListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used for layout params only; attaching happens through addView, so
        // attachToParent true with a null parent throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_exchange_vip_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExchangeVipListBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup so that a break, say at a missing
        // pull_refresh_recyclerview_vip_exchange, reports exactly that id.
        missingId: {
            id = R.id.iv_back_arrow;
            ImageView backArrow = rootView.findViewById(R.id.iv_back_arrow);
            if (backArrow == null) {
                break missingId;
            }

            id = R.id.pull_refresh_recyclerview_vip_exchange;
            PullRefreshRecyclerView vipExchangeList = rootView.findViewById(R.id.pull_refresh_recyclerview_vip_exchange);
            if (vipExchangeList == null) {
                break missingId;
            }

            id = R.id.toptitle;
            TextView topTitle = rootView.findViewById(R.id.toptitle);
            if (topTitle == null) {
                break missingId;
            }

            id = R.id.wrapper_vip_exchange;
            LoadableViewWrapper wrapper = rootView.findViewById(R.id.wrapper_vip_exchange);
            if (wrapper == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new ActivityExchangeVipListBinding((LinearLayout) rootView, backArrow,
                    vipExchangeList, topTitle, wrapper);
        }
        // Converts the last recorded id to its full resource name to build the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

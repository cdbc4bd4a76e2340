/*
 * Builds a typed handle on the card_like_list_activity_layout view tree: inflate creates the tree
 * from that layout resource and passes its root to bind, which finds each required child by ID and
 * constructs the binding. The lookups run in a fixed order, and the first one that returns null
 * ends the search and throws a NullPointerException naming that resource. The finished object
 * keeps the root, the loading-or-retry view, the pull-refresh list and the container in final
 * fields, and getRoot returns the root.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public final class CardLikeListActivityLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LoadingOrRetryView cardLikeRoot;

    @NonNull
    public final PullRefreshRecyclerView cardListRecyclerview;

    @NonNull
    public final LinearLayout containerLayout;

    /**
     * Only four of the passed views are kept in fields; bind supplies the root itself as
     * containerLayout.
     */
    public CardLikeListActivityLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ViewStub cardLikeEmptyView, @NonNull LoadingOrRetryView cardLikeRoot,
            @NonNull PullRefreshRecyclerView cardListRecyclerview, @NonNull IfengTop cardTop,
            @NonNull LinearLayout containerLayout) {
        this.rootView = rootView;
        this.cardLikeRoot = cardLikeRoot;
        this.cardListRecyclerview = cardListRecyclerview;
        this.containerLayout = containerLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardLikeListActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached, so it gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardLikeListActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; addView does that afterwards, so attachToParent
        // set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.card_like_list_activity_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardLikeListActivityLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // holding the ID that was being searched for.
        missingId: {
            id = R.id.card_like_empty_view;
            ViewStub cardLikeEmptyView = (ViewStub) rootView.findViewById(id);
            if (cardLikeEmptyView == null) {
                break missingId;
            }

            id = R.id.card_like_root;
            LoadingOrRetryView cardLikeRoot = (LoadingOrRetryView) rootView.findViewById(id);
            if (cardLikeRoot == null) {
                break missingId;
            }

            id = R.id.card_list_recyclerview;
            PullRefreshRecyclerView cardListRecyclerview = (PullRefreshRecyclerView) rootView.findViewById(id);
            if (cardListRecyclerview == null) {
                break missingId;
            }

            id = R.id.card_top;
            IfengTop cardTop = (IfengTop) rootView.findViewById(id);
            if (cardTop == null) {
                break missingId;
            }

            // The root doubles as the container, so containerLayout and rootView point to one
            // object; a root that is not a LinearLayout throws ClassCastException here.
            LinearLayout containerLayout = (LinearLayout) rootView;

            return new CardLikeListActivityLayoutBinding((LinearLayout) rootView, cardLikeEmptyView,
                    cardLikeRoot, cardListRecyclerview, cardTop, containerLayout);
        }
        // For example, if card_list_recyclerview is absent, the empty-view and card_like_root
        // lookups pass, the third breaks out, and the message carries that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

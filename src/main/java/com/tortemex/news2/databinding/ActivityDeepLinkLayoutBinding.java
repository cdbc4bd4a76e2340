/*
 * Builds a typed view holder for the activity_deep_link_layout layout. inflate creates the view
 * tree and passes it to bind, which looks up each required child by id in a fixed order and stops
 * at the first one absent, throwing with that id's resource name. On success the constructor keeps
 * the root LinearLayout and five children as final fields; the right_refresh and top views must be
 * present for bind to succeed but are not kept.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;

public final class ActivityDeepLinkLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final GalleryListRecyclingImageView imgGuide;

    @NonNull
    public final LinearLayout llLoadingNormalWrapper;

    @NonNull
    public final ImageView loadingProgress;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout topRefresh;

    @NonNull
    public final TextView tvScanDevice;

    /**
     * Takes every view bind found; rightRefresh and top arrive as arguments but are not assigned
     * to any field here.
     */
    public ActivityDeepLinkLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull GalleryListRecyclingImageView imgGuide,
            @NonNull LinearLayout llLoadingNormalWrapper, @NonNull ImageView loadingProgress,
            @NonNull RecyclerView recyclerView, @NonNull TextView rightRefresh,
            @NonNull IfengTop top, @NonNull RelativeLayout topRefresh,
            @NonNull TextView tvScanDevice) {
        this.rootView = rootView;
        this.imgGuide = imgGuide;
        this.llLoadingNormalWrapper = llLoadingNormalWrapper;
        this.loadingProgress = loadingProgress;
        this.recyclerView = recyclerView;
        this.topRefresh = topRefresh;
        this.tvScanDevice = tvScanDevice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeepLinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeepLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while false defers
        // attaching; when attachToParent is true the parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_deep_link_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeepLinkLayoutBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup in progress, so after a break it names the view that was
        // missing; the labelled block turns each null check into a jump to the error path.
        int id;
        missingId: {
            id = R.id.img_guide;
            GalleryListRecyclingImageView imgGuide = rootView.findViewById(R.id.img_guide);
            if (imgGuide == null) {
                break missingId;
            }

            id = R.id.ll_loading_normal_wrapper;
            LinearLayout llLoadingNormalWrapper = rootView.findViewById(R.id.ll_loading_normal_wrapper);
            if (llLoadingNormalWrapper == null) {
                break missingId;
            }

            id = R.id.loading_progress;
            ImageView loadingProgress = rootView.findViewById(R.id.loading_progress);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.right_refresh;
            TextView rightRefresh = rootView.findViewById(R.id.right_refresh);
            if (rightRefresh == null) {
                break missingId;
            }

            // This id comes from a different package's R class than the other lookups, so the
            // layout must give this view that exact id.
            id = com.networkbench.R.id.top;
            IfengTop top = rootView.findViewById(com.networkbench.R.id.top);
            if (top == null) {
                break missingId;
            }

            id = R.id.top_refresh;
            RelativeLayout topRefresh = rootView.findViewById(R.id.top_refresh);
            if (topRefresh == null) {
                break missingId;
            }

            id = R.id.tv_scan_device;
            TextView tvScanDevice = rootView.findViewById(R.id.tv_scan_device);
            if (tvScanDevice == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a LinearLayout; any other root type
            // fails here with ClassCastException.
            return new ActivityDeepLinkLayoutBinding((LinearLayout) rootView, imgGuide,
                    llLoadingNormalWrapper, loadingProgress, recyclerView, rightRefresh, top,
                    topRefresh, tvScanDevice);
        }
        // getResourceName yields the full package:type/entry name, so a missing loading_progress
        // view produces a message ending in id/loading_progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
